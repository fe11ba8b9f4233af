// Stands in for a snapshot state record: the id of the snapshot of its last write, and assign.
package unnamed;

public abstract class StateRecord {
    public int snapshotId;

    public abstract void assign(StateRecord value);
}
