/*
 * A snapshot state object whose value comes from running a ComputeTask through Runner.runIn under
 * the given context, cached in a CachedResult record chain headed by current. getValue() reports
 * the read to the current snapshot's read observer and evaluates with re-reporting of
 * dependencies, while recalculate() evaluates without re-reporting. evaluate() returns a
 * still-valid record as is. Otherwise it recomputes with a fresh dependency map and stores the
 * outcome under SnapshotManager.lock. A thread-local SnapshotIdCounter tracks nesting depth, so
 * only the outermost evaluation stamps the result with the latest snapshot.
 */
package unnamed;

public final class DerivedStateImpl extends StateObjectImpl implements DerivedState {
    public final kotlin.jvm.functions.Function0 context;
    public final androidx.compose.runtime.SnapshotMutationPolicy policy;
    public CachedResult current;

    public DerivedStateImpl(kotlin.jvm.functions.Function0 evalContext, androidx.compose.runtime.SnapshotMutationPolicy snapshotPolicy) {
        this.context = evalContext;
        this.policy = snapshotPolicy;
        // The first record is tagged with the id of the snapshot that is current when the state is
        // created.
        this.current = new CachedResult(SnapshotManager.currentSnapshot().getId());
    }

    @Override
    public final StateRecord getFirstStateRecord() {
        return this.current;
    }

    @Override
    public final void prependStateRecord(StateRecord record) {
        // The new head record must be a CachedResult, or the cast throws ClassCastException.
        this.current = (CachedResult) record;
    }

    public final CachedResult evaluate(CachedResult record, Snapshot snapshot, boolean forceReads, kotlin.jvm.functions.Function0 evalContext) {
        CachedResult result = record;
        if (record.isValid(this, snapshot)) {
            // A valid record is not recomputed. With forceReads, each dependency recorded in it is
            // passed again to the snapshot's read observer.
            if (forceReads) {
                ObjectStack observers = Snapshots.stack();
                Object[] observerItems = observers.items;
                int observerCount = observers.size;
                // Observers on the stack are started here and finished in the finally block below,
                // even if a read observer throws.
                for (int index = 0; index < observerCount; index++) {
                    ((Observer) observerItems[index]).start();
                }
                try {
                    androidx.collection.MutableObjectIntMap dependencies = record.dependencies;
                    androidx.compose.runtime.SnapshotThreadLocal holder = Snapshots.holder;
                    SnapshotIdCounter counter = (SnapshotIdCounter) holder.get();
                    if (counter == null) {
                        counter = new SnapshotIdCounter();
                        holder.set(counter);
                    }
                    // baseCount is the depth of the enclosing evaluation, 0 at the outermost
                    // level, and it is restored once all dependencies are reported.
                    int baseCount = counter.count;
                    Object[] keys = dependencies.keys;
                    int[] values = dependencies.values;
                    long[] metadata = dependencies.metadata;
                    int lastGroup = metadata.length - 2;
                    if (lastGroup >= 0) {
                        int group = 0;
                        while (true) {
                            long slots = metadata[group];
                            // groups without any occupied slot are skipped
                            if ((~slots << 7 & slots & 0x8080808080808080L) != -9187201950435737472L) {
                                int slotCount = 8 - (~(group - lastGroup) >>> 31);
                                for (int slot = 0; slot < slotCount; slot++) {
                                    if ((slots & 0xffL) < 128L) {
                                        int index = (group << 3) + slot;
                                        Object key = keys[index];
                                        int depth = values[index];
                                        StateObject dependency = (StateObject) key;
                                        // During each report the depth is raised by the
                                        // dependency's recorded depth, so base 1 and recorded
                                        // depth 2 give 3.
                                        counter.count = baseCount + depth;
                                        kotlin.jvm.functions.Function1 readObserver = snapshot.getReadObserver();
                                        if (readObserver != null) {
                                            readObserver.invoke(dependency);
                                        }
                                    }
                                    slots >>= 8;
                                }
                                if (slotCount != 8) {
                                    break;
                                }
                            }
                            if (group == lastGroup) {
                                break;
                            }
                            group++;
                        }
                    }
                    counter.count = baseCount;
                } finally {
                    Object[] doneItems = observers.items;
                    int doneCount = observers.size;
                    for (int index = 0; index < doneCount; index++) {
                        ((Observer) doneItems[index]).done();
                    }
                }
            }
            return record;
        }
        androidx.collection.MutableObjectIntMap newDependencies = new androidx.collection.MutableObjectIntMap();
        androidx.compose.runtime.SnapshotThreadLocal holder = Snapshots.holder;
        SnapshotIdCounter counter = (SnapshotIdCounter) holder.get();
        if (counter == null) {
            counter = new SnapshotIdCounter();
            holder.set(counter);
        }
        int baseCount = counter.count;
        ObjectStack observers = Snapshots.stack();
        Object[] observerItems = observers.items;
        int observerCount = observers.size;
        for (int index = 0; index < observerCount; index++) {
            ((Observer) observerItems[index]).start();
        }
        // The computation runs one level deeper, so 0 becomes 1. A nested evaluation therefore
        // ends with a nonzero count and skips the outermost stamping below. baseCount itself is
        // passed on to ComputeTask.
        int nestedCount = baseCount + 1;
        Object newValue;
        try {
            counter.count = nestedCount;
            newValue = Runner.runIn(new ComputeTask(this, counter, newDependencies, baseCount, (byte) 0), evalContext);
            counter.count = baseCount;
        } finally {
            Object[] doneItems = observers.items;
            int doneCount = observers.size;
            for (int index = 0; index < doneCount; index++) {
                ((Observer) doneItems[index]).done();
            }
        }
        Object lock = SnapshotManager.lock;
        // The choice between reusing the record and writing a new one, and the record writes
        // themselves, happen under SnapshotManager.lock.
        synchronized (lock) {
            Snapshot currentSnapshot = SnapshotManager.currentSnapshot();
            Object previousValue = record.value;
            androidx.compose.runtime.SnapshotMutationPolicy mutationPolicy;
            // When the old value was calculated and the policy calls the new value equivalent, the
            // record keeps its old value, and only its dependencies and stamp are replaced. A null
            // policy or the NOT_CALCULATED marker always leads to a writable record that holds the
            // new value.
            if (previousValue != CachedResult.NOT_CALCULATED && (mutationPolicy = this.policy) != null && mutationPolicy.equivalent(newValue, previousValue)) {
                record.dependencies = newDependencies;
                record.stamp = record.computeStamp(this, currentSnapshot);
            } else {
                CachedResult first = this.current;
                StateRecord writable;
                // Re-entering the same lock is allowed because Java monitors are reentrant.
                synchronized (lock) {
                    // Gets a writable record for the current snapshot, fills it from the head
                    // record and tags it with that snapshot's id, all before the new dependencies,
                    // stamp and value are set.
                    writable = SnapshotManager.writable(first, this);
                    writable.assign(first);
                    writable.snapshotId = currentSnapshot.getId();
                }
                result = (CachedResult) writable;
                result.dependencies = newDependencies;
                result.stamp = result.computeStamp(this, currentSnapshot);
                result.value = newValue;
            }
        }
        SnapshotIdCounter finalCounter = (SnapshotIdCounter) Snapshots.holder.get();
        // Only at depth 0 does the result take the ids of the latest snapshot, read after notifyObjectsInitialized()
        // runs. Nested evaluations return without this.
        if (finalCounter != null && finalCounter.count == 0) {
            SnapshotManager.currentSnapshot().notifyObjectsInitialized();
            synchronized (lock) {
                Snapshot latestSnapshot = SnapshotManager.currentSnapshot();
                result.validSnapshotId = latestSnapshot.getId();
                result.validSnapshotWriteCount = latestSnapshot.getWriteCount();
            }
            return result;
        }
        return result;
    }

    @Override
    public final Object getValue() {
        kotlin.jvm.functions.Function1 readObserver = SnapshotManager.currentSnapshot().getReadObserver();
        if (readObserver != null) {
            readObserver.invoke(this);
        }
        Snapshot snapshot = SnapshotManager.currentSnapshot();
        // Reads the record visible in the current snapshot and returns only its value.
        return evaluate((CachedResult) SnapshotManager.readable(this.current, snapshot), snapshot, true, this.context).value;
    }

    public final CachedResult recalculate() {
        Snapshot snapshot = SnapshotManager.currentSnapshot();
        // Returns the whole record and skips re-reporting of dependencies when the record is still
        // valid.
        return evaluate((CachedResult) SnapshotManager.readable(this.current, snapshot), snapshot, false, this.context);
    }

    @Override
    public final String toString() {
        // Shows the value only when the current record is valid for the current snapshot, and it
        // never evaluates.
        CachedResult record = (CachedResult) SnapshotManager.current(this.current);
        return "DerivedState(value=" + (record.isValid(this, SnapshotManager.currentSnapshot()) ? String.valueOf(record.value) : "<Not calculated>") + ")@"
                + hashCode();
    }
}
