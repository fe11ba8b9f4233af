// Stands in for a derived state's result record: value, dependencies and a stamp over the records
// of its direct dependencies.
package unnamed;

import androidx.collection.MutableObjectIntMap;
import kotlin.Unit;

public final class CachedResult extends StateRecord {
    public static final Object NOT_CALCULATED = new Object();
    public MutableObjectIntMap dependencies = new MutableObjectIntMap();
    public Object value = NOT_CALCULATED;
    public int stamp;
    public int validSnapshotId;
    public int validSnapshotWriteCount;

    public CachedResult(int snapshotId) {
        this.snapshotId = snapshotId;
    }

    // Valid when calculated and either no snapshot moved since the last check or the direct
    // dependencies' records are unchanged.
    public boolean isValid(StateObject state, Snapshot snapshot) {
        boolean moved = validSnapshotId != snapshot.getId() || validSnapshotWriteCount != snapshot.getWriteCount();
        boolean valid = value != NOT_CALCULATED && (!moved || stamp == computeStamp(state, snapshot));
        if (valid && moved) {
            validSnapshotId = snapshot.getId();
            validSnapshotWriteCount = snapshot.getWriteCount();
        }
        return valid;
    }

    public int computeStamp(StateObject state, Snapshot snapshot) {
        int[] hash = {7};
        dependencies.forEach((key, depth) -> {
            if ((Integer) depth == 1) {
                // The snapshot is not used here: the head record is hashed, where Compose hashes
                // each dependency's record current in the given snapshot.
                StateRecord record = key instanceof DerivedStateImpl ? ((DerivedStateImpl) key).recalculate() : ((StateObject) key).getFirstStateRecord();
                hash[0] = 31 * (31 * hash[0] + System.identityHashCode(record)) + record.snapshotId;
            }
            return Unit.INSTANCE;
        });
        return hash[0];
    }

    @Override
    public void assign(StateRecord value) {
        CachedResult other = (CachedResult) value;
        this.dependencies = other.dependencies;
        this.value = other.value;
        this.stamp = other.stamp;
    }
}
