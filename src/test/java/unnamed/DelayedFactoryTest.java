/*
 * Checks that DelayedFactory shifts every time of a created source by its delay. It also checks
 * that equality and hashCode depend on both the inner factory and the delay.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;

public class DelayedFactoryTest {
    @Test
    public void shiftsSourcesAndComparesDelayAndInner() {
        DefaultSourceFactory inner = new DefaultSourceFactory();
        DelayedFactory factory = new DelayedFactory(inner, 500);
        // Adding 500 to 0, 1000 and 2000 gives 500, 1500 and 2500.
        assertArrayEquals(new long[] {500, 1500, 2500}, factory.create(new SourceSpec(0, 1000, 2000)).timesUs());
        assertEquals(factory, new DelayedFactory(inner, 500));
        assertNotEquals(factory, new DelayedFactory(inner, 501));
        // Another DefaultSourceFactory instance counts as a different inner factory.
        assertNotEquals(factory, new DelayedFactory(new DefaultSourceFactory(), 500));
        assertNotEquals(factory, inner);
        assertEquals(inner.hashCode() * 31 + Long.hashCode(500), factory.hashCode());
    }
}
