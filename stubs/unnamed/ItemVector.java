// Stands in for Compose's mutable vector: items in an array and the count in use.
package unnamed;

import java.util.Arrays;

public final class ItemVector {
    public Object[] items = new Object[16];
    public int size;

    public void clear() {
        Arrays.fill(items, 0, size, null);
        size = 0;
    }
}
