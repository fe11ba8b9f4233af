// Stands in for running a block with a read observer installed on the snapshot.
package unnamed;

import kotlin.jvm.functions.Function0;

public final class Runner {
    public static Object runIn(xu0 task, Function0 block) {
        dy2 snapshot = SnapshotManager.currentSnapshot();
        xu0 previous = snapshot.readObserver;
        snapshot.readObserver = task;
        try {
            return block.invoke();
        } finally {
            snapshot.readObserver = previous;
        }
    }
}
