package unnamed;

import java.util.Iterator;

public abstract class ReadOnlyArrayIterator implements Iterator, kotlin.jvm.internal.markers.KMappedMarker {
    public int position;
    public int remaining;
    public Object[] items = ArrayNode.EMPTY_HOLDER.EMPTY_ARRAY;

    public final void reset(Object[] items, int position, int remaining) {
        this.items = items;
        this.position = position;
        this.remaining = remaining;
    }

    @Override
    public final boolean hasNext() {
        // More elements exist while remaining is below position. Both are set together by reset.
        return this.remaining < this.position;
    }

    @Override
    public final void remove() {
        // Always throws, because the iterator is read-only.
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
