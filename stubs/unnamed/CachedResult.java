// Stands in for a derived state's result record: value, dependencies and a stamp over the records
// of its direct dependencies.
package unnamed;

import androidx.collection.MutableObjectIntMap;
import kotlin.Unit;

public final class CachedResult extends l13 {
    public static final Object NOT_CALCULATED = new Object();
    public MutableObjectIntMap dependencies = new MutableObjectIntMap();
    public Object value = NOT_CALCULATED;
    public int stamp;
    public int snapshotId;
    public int invalidSnapshotId;

    public CachedResult(int snapshotId) {
        this.a = snapshotId;
    }

    // Valid when calculated and either no snapshot moved since the last check or the direct
    // dependencies' records are unchanged.
    public boolean isValid(j13 state, dy2 snapshot) {
        boolean moved = snapshotId != snapshot.g() || invalidSnapshotId != snapshot.h();
        boolean valid = value != NOT_CALCULATED && (!moved || stamp == computeStamp(state, snapshot));
        if (valid && moved) {
            snapshotId = snapshot.g();
            invalidSnapshotId = snapshot.h();
        }
        return valid;
    }

    public int computeStamp(j13 state, dy2 snapshot) {
        int[] hash = {7};
        dependencies.forEach((key, depth) -> {
            if ((Integer) depth == 1) {
                l13 record = key instanceof DerivedStateImpl ? ((DerivedStateImpl) key).recalculate() : ((j13) key).a();
                hash[0] = 31 * (31 * hash[0] + System.identityHashCode(record)) + record.a;
            }
            return Unit.INSTANCE;
        });
        return hash[0];
    }

    @Override
    public void a(l13 value) {
        CachedResult other = (CachedResult) value;
        this.dependencies = other.dependencies;
        this.value = other.value;
        this.stamp = other.stamp;
    }
}
