/*
 * Checks that a dynamic proxy can implement ListCursor. getPosition(5) returns what the handler
 * computes: 5 shifted into the upper 32 bits.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;
import org.junit.Test;

public class ListCursorTest {
    @Test
    public void isImplementedByItsCaller() {
        ListCursor c = (ListCursor) Proxy.newProxyInstance(ListCursor.class.getClassLoader(),
                new Class[] {ListCursor.class}, (p, m, a) -> (long) (int) a[0] << 32);
        assertEquals(5L << 32, c.getPosition(5));
    }
}
