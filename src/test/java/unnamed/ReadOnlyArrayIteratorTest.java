/*
 * Checks ReadOnlyArrayIterator through a subclass whose next reads items at index. A fresh
 * iterator has nothing, and reset over a two-item array yields both and then stops. remove throws
 * UnsupportedOperationException.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class ReadOnlyArrayIteratorTest {
    @Test
    public void iteratesAfterResetAndRefusesRemove() {
        ReadOnlyArrayIterator it = new ReadOnlyArrayIterator() {
            public Object next() { return items[index++]; }
        };
        assertFalse(it.hasNext());
        it.reset(new Object[] {"a", "b"}, 2, 0);
        assertEquals("ab", "" + it.next() + it.next());
        assertFalse(it.hasNext());
        assertThrows(UnsupportedOperationException.class, it::remove);
    }
}
