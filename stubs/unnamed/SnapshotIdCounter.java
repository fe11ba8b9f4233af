// Stands in for the int holder of the derived-state calculation nesting level.
package unnamed;

public final class SnapshotIdCounter {
    public int count;
}
