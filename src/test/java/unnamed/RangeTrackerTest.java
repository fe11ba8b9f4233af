/*
 * Checks that RangeTracker.update stores the index in the low window and the value in the high
 * window, and moves the smoother's range by kind. Index 250 on kind 1 gives 140-370, and index 400
 * on kind 0 gives 160-650. A negative index is refused with IllegalArgumentException, and only
 * kind 1 puts the index in the message.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class RangeTrackerTest {
    static String fed(RangeTracker t, int index, int value) {
        t.update(index, value);
        return t.lowWindow.getIntValue() + " " + t.highWindow.getIntValue() + " " + t.smoother.start + "-" + t.smoother.end;
    }

    @Test
    public void feedsTheWindowsAndTheSmoother() {
        assertEquals("250 7 140-370", fed(new RangeTracker(0, 0, (byte) 1), 250, 7));
        assertEquals("400 3 160-650", fed(new RangeTracker(0, 0, (byte) 0), 400, 3));
    }

    static String refused(int kind, int index) {
        return assertThrows(IllegalArgumentException.class, () -> new RangeTracker(0, 0, (byte) kind).update(index, 0)).getMessage();
    }

    @Test
    public void refusesANegativeIndex() {
        assertEquals("Index should be non-negative", refused(0, -1));
        assertEquals("Index should be non-negative (-2)", refused(1, -2));
    }
}
