// Stands in for the compat typeface utility that maps a font file into memory.
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;

public final class FontFiles {
    public static MappedByteBuffer map(Context context, Uri uri) {
        try (InputStream input = context.getContentResolver().openInputStream(uri)) {
            // A stream that is not a FileInputStream gives null here; androidx's
            // TypefaceCompatUtil.mmap opens a file descriptor and maps that instead.
            if (!(input instanceof FileInputStream)) {
                return null;
            }
            FileChannel channel = ((FileInputStream) input).getChannel();
            return channel.map(FileChannel.MapMode.READ_ONLY, 0, channel.size());
        } catch (IOException e) {
            return null;
        }
    }
}
