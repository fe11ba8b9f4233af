// Stands in for the snapshot functions: one global snapshot, each state keeping one record in place.
package unnamed;

public final class SnapshotManager {
    public static final Object lock = new Object();
    private static final dy2 global = new dy2();

    public static dy2 currentSnapshot() {
        return global;
    }

    public static l13 readable(l13 record, dy2 snapshot) {
        return record;
    }

    public static l13 current(l13 record) {
        return record;
    }

    public static l13 writable(l13 record, j13 state) {
        return record;
    }
}
