// Stands in for the compat typeface factory: a typeface from the first found font file that was fetched without error.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.io.File;

public class TypefaceFactory {
    public static final TypefaceFactory impl = new TypefaceFactory();

    public Typeface createFromFontInfo(Context context, FontInfo[] fonts) {
        for (FontInfo font : fonts) {
            if (font.resultCode == 0 && font.uri.getPath() != null && new File(font.uri.getPath()).exists()) {
                return Typeface.createFromFile(font.uri.getPath());
            }
        }
        return null;
    }
}
