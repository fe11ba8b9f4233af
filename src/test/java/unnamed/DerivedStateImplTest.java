/*
 * Checks that DerivedStateImpl caches a computed value and recomputes it only after a state object
 * read during the last computation has changed. Box is a minimal state object. Its get reports
 * itself to the current snapshot's read observer, which is how reads are tracked. Its set advances
 * the snapshot id and stamps that id on the box's record, so a later read sees a change.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DerivedStateImplTest {
    static class Box implements StateObject {
        final StateRecord record = new CachedResult(0);
        int value;
        Box(int v) { value = v; }
        public StateRecord getFirstStateRecord() { return record; }
        public void prependStateRecord(StateRecord r) {}
        int get() { kotlin.jvm.functions.Function1 o = SnapshotManager.currentSnapshot().getReadObserver(); if (o != null) o.invoke(this); return value; }
        void set(int v) { value = v; record.snapshotId = ++SnapshotManager.currentSnapshot().id; }
    }

    @Test
    public void recomputesOnlyAfterWhatItReadChanged() {
        Box a = new Box(2), b = new Box(3), other = new Box(0);
        int[] runs = new int[2];
        DerivedStateImpl sum = new DerivedStateImpl(() -> { runs[0]++; return a.get() + b.get(); }, null);
        assertEquals("5 5", sum.getValue() + " " + sum.getValue());
        other.set(1);
        // The computation never read other, so writing to it keeps the cached 5 and leaves the run
        // count at 1.
        assertEquals("5 1", sum.getValue() + " " + runs[0]);
        a.set(10);
        assertEquals("13 2", sum.getValue() + " " + runs[0]);
        assertTrue(sum.toString().startsWith("DerivedState(value=13)@"));

        // The policy is Object::equals. When b goes from 3 to 5, the sum moves from 13 to 15 but
        // parity stays 1, so label is not recomputed. When b goes to 4, parity becomes 0 and label
        // runs a second time.
        DerivedStateImpl parity = new DerivedStateImpl(() -> (Integer) sum.getValue() % 2, Object::equals);
        DerivedStateImpl label = new DerivedStateImpl(() -> { runs[1]++; return "p" + parity.getValue(); }, null);
        assertEquals("p1", label.getValue());
        b.set(5);
        assertEquals("p1 1", label.getValue() + " " + runs[1]);
        b.set(4);
        assertEquals("p0 2", label.getValue() + " " + runs[1]);

        DerivedStateImpl[] self = new DerivedStateImpl[1];
        // The computation reads its own value, so reading it must throw IllegalStateException.
        self[0] = new DerivedStateImpl(() -> self[0].getValue(), null);
        assertThrows(IllegalStateException.class, self[0]::getValue);
    }
}
