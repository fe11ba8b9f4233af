/*
 * Checks that a StatusException keeps the very cause object it is given and exposes the code
 * passed with it as reason.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.IOException;
import org.junit.Test;

public class StatusExceptionTest {
    @Test
    public void carriesCauseAndCode() {
        IOException cause = new IOException("disk");
        StatusException error = new StatusException(cause, 2000);
        assertSame(cause, error.getCause());
        assertEquals(2000, error.reason);
    }
}
