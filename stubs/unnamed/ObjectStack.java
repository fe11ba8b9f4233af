// Stands in for a mutable vector: its items array and size.
package unnamed;

public final class ObjectStack {
    public Object[] items;
    public int size;

    public ObjectStack(Object... items) {
        this.items = items;
        this.size = items.length;
    }

    public int indexOf(Object item) {
        for (int i = 0; i < size; i++) {
            if (java.util.Objects.equals(items[i], item)) {
                return i;
            }
        }
        return -1;
    }
}
