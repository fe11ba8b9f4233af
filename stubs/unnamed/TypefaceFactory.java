// Stands in for the compat typeface factory: a typeface from the first font that was fetched without error and opens.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.provider.FontsContract;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    /**
     * Takes the first usable font in order; androidx's compat factory instead picks the font
     * closest to a requested weight and style.
     */
    public Typeface createFromFontInfo(Context context, FontInfo[] fonts) {
        for (FontInfo font : fonts) {
            if (font.resultCode != FontsContract.Columns.RESULT_CODE_OK) {
                continue;
            }
            // A provider's font is a content URI, so it is read through the resolver into a file.
            try (InputStream input = context.getContentResolver().openInputStream(font.uri)) {
                File copy = File.createTempFile("font", null, context.getCacheDir());
                try {
                    Files.copy(input, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    return Typeface.createFromFile(copy);
                } finally {
                    copy.delete();
                }
            } catch (IOException e) {
                // Try the next font.
            }
        }
        return null;
    }
}
