// Stands in for a snapshot state record: the id of the snapshot of its last write, and assign.
package unnamed;

public abstract class l13 {
    public int a;

    public abstract void a(l13 value);
}
