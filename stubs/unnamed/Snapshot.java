// Stands in for a snapshot: the one global snapshot, whose id moves on each write, and its read
// observer.
package unnamed;

import kotlin.jvm.functions.Function1;

public final class Snapshot {
    public int id;
    public Function1 readObserver;

    public int getId() {
        return id;
    }

    // Every write moves the id, so the write count is the id too.
    public int getWriteCount() {
        return id;
    }

    public Function1 getReadObserver() {
        return readObserver;
    }

    // No object is tracked as newly created, so there is nothing to notify.
    public void notifyObjectsInitialized() {
    }
}
