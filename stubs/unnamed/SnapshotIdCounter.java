package unnamed;

// Stands in for the int holder of the derived-state calculation nesting level.
public final class SnapshotIdCounter {
    public int count;
}
