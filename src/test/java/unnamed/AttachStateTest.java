/*
 * Pins the declared order of AttachState's entries, as values returns them.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import org.junit.Test;

public class AttachStateTest {
    @Test
    public void keepsItsDeclaredOrder() {
        assertEquals("[Uninitialized, Detached, Attached]", Arrays.toString(AttachState.values()));
    }
}
