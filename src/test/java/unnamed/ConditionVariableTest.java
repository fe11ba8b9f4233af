/*
 * Checks that a ConditionVariable starts closed and opens once, with open returning true only the
 * first time. Waits return once it is open, and the thread's interrupt flag survives them.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConditionVariableTest {
    /**
     * Another thread opens the condition after about 100 ms, so the caller really blocks.
     */
    private static ConditionVariable openedLater() {
        ConditionVariable condition = new ConditionVariable(0);
        new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
            }
            condition.open();
        }).start();
        return condition;
    }

    @Test
    public void opensOnceAndWakesWaiters() {
        ConditionVariable condition = new ConditionVariable(0);
        // blockFor(0) returns false at once while the condition is closed.
        assertFalse(condition.blockFor(0));
        assertTrue(condition.open());
        assertFalse(condition.open());
        assertTrue(condition.blockFor(0));
        // Even with the thread interrupted, blockUntilOpen waits for the open and leaves the flag
        // set for Thread.interrupted to find.
        Thread.currentThread().interrupt();
        openedLater().blockUntilOpen();
        assertTrue(Thread.interrupted());
        Thread.currentThread().interrupt();
        assertTrue(openedLater().blockFor(5000));
        assertTrue(Thread.interrupted());
    }
}
