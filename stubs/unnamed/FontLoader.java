// Stands in for emoji2's font request loader: the fetched fonts and the callback told of the result.
package unnamed;

import android.content.Context;

public final class FontLoader {
    public final Object lock = new Object();
    public final Context context;
    public final FontInfo[] fonts;
    public LoadCallback callback;

    public FontLoader(Context context, FontInfo[] fonts, LoadCallback callback) {
        this.context = context;
        this.fonts = fonts;
        this.callback = callback;
    }

    public FontInfo fetchFont() {
        // Unlike emoji2's loader, no fetch status is checked before the empty test.
        if (fonts.length == 0) {
            throw new RuntimeException("No font fetched.");
        }
        return fonts[0];
    }

    public void cleanUp() {
        synchronized (lock) {
            callback = null;
        }
    }
}
