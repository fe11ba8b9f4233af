// Stands in for running a block with a read observer installed on the snapshot.
package unnamed;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class Runner {
    public static Object runIn(Function1 task, Function0 block) {
        Snapshot snapshot = SnapshotManager.currentSnapshot();
        Function1 previous = snapshot.readObserver;
        snapshot.readObserver = task;
        try {
            return block.invoke();
        } finally {
            snapshot.readObserver = previous;
        }
    }
}
