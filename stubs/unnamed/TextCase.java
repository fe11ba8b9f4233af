// Stands in for Media3's locale-independent upper-casing.
package unnamed;

import java.util.Locale;

public final class TextCase {
    public static String toUpperInvariant(String text) {
        return text == null ? null : text.toUpperCase(Locale.US);
    }
}
