// Stands in for the subcomposition state of a layout node: it holds its tables and records the
// index it was last resized from.
package unnamed;

import androidx.collection.MutableScatterMap;
import java.util.Set;

public final class StateTable {
    public int limit;
    public int capacity;
    public ObjectStack observers;
    public MutableScatterMap keys;
    public Set policy;
    public final Owner owner = new Owner();
    public int resizedFrom = -1;

    public void resize(int from) {
        resizedFrom = from;
    }

    // Stands in for the owning node: what it has pending.
    public static final class Owner {
        public Object pending;
    }
}
