// Stands in for the derived-state globals: the per-thread nesting level and the observers.
package unnamed;

import androidx.compose.runtime.SnapshotThreadLocal;

public final class Snapshots {
    public static final SnapshotThreadLocal holder = new SnapshotThreadLocal();
    private static final ObjectStack observers = new ObjectStack();

    public static ObjectStack stack() {
        return observers;
    }
}
