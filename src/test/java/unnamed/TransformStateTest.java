/*
 * Checks the defaults of a new TransformState: unit scale on both axes, camera distance 8 and a
 * fixed packed transformOrigin value.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class TransformStateTest {
    @Test
    public void startsAtItsDefaults() {
        TransformState t = new TransformState();
        assertEquals("1.0 1.0 8.0", t.scaleX + " " + t.scaleY + " " + t.cameraDistance);
        assertEquals(0x3F0000003F000000L, t.transformOrigin);
    }
}
