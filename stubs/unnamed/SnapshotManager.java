// Stands in for the snapshot functions: one global snapshot, each state keeping one record in place.
package unnamed;

public final class SnapshotManager {
    public static final Object lock = new Object();
    private static final Snapshot global = new Snapshot();

    public static Snapshot currentSnapshot() {
        return global;
    }

    /**
     * Returns it as is; Compose picks the newest record valid there.
     */
    public static StateRecord readable(StateRecord record, Snapshot snapshot) {
        return record;
    }

    public static StateRecord current(StateRecord record) {
        return record;
    }

    public static StateRecord writable(StateRecord record, StateObject state) {
        return record;
    }
}
