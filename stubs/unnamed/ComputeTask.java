// Stands in for a derived-state calculation's read observer: records each state read, at the
// shallowest nesting depth it was read.
package unnamed;

import androidx.collection.MutableObjectIntMap;
import kotlin.jvm.functions.Function1;

public final class ComputeTask implements Function1 {
    private final StateObject state;
    private final SnapshotIdCounter counter;
    private final MutableObjectIntMap dependencies;
    private final int base;

    public ComputeTask(StateObject state, SnapshotIdCounter counter, MutableObjectIntMap dependencies, int base, byte kind) {
        this.state = state;
        this.counter = counter;
        this.dependencies = dependencies;
        this.base = base;
    }

    @Override
    public Object invoke(Object read) {
        if (read == state) {
            throw new IllegalStateException("A derived state calculation cannot read itself");
        }
        if (read instanceof StateObject) {
            dependencies.set(read, Math.min(counter.count - base, dependencies.getOrDefault(read, Integer.MAX_VALUE)));
        }
        return null;
    }
}
