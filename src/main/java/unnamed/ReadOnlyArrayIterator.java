package unnamed;

import java.util.Iterator;

public abstract class ReadOnlyArrayIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public int size;
    public int index;
    public Object[] items = ArrayNode.EMPTY_HOLDER.EMPTY_ARRAY;

    public final void reset(Object[] items, int size, int index) {
        this.items = items;
        this.size = size;
        this.index = index;
    }

    @Override
    public final boolean hasNext() {
        // More elements exist while index is below size. Both are set together by reset.
        return this.index < this.size;
    }

    @Override
    public final void remove() {
        // Always throws, because the iterator is read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
