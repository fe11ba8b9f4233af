// Stands in for a derived-state calculation's read observer: records each state read, at the
// shallowest nesting depth it was read.
package unnamed;

import androidx.collection.MutableObjectIntMap;

public final class ComputeTask implements xu0 {
    private final j13 state;
    private final SnapshotIdCounter counter;
    private final MutableObjectIntMap dependencies;
    private final int base;

    public ComputeTask(j13 state, SnapshotIdCounter counter, MutableObjectIntMap dependencies, int base, byte kind) {
        this.state = state;
        this.counter = counter;
        this.dependencies = dependencies;
        this.base = base;
    }

    @Override
    public Object a(Object read) {
        if (read == state) {
            throw new IllegalStateException("A derived state calculation cannot read itself");
        }
        if (read instanceof j13) {
            dependencies.set(read, Math.min(counter.count - base, dependencies.getOrDefault(read, Integer.MAX_VALUE)));
        }
        return null;
    }
}
