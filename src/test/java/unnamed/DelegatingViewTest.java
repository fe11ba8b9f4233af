/*
 * Checks DelegatingView.trim for kinds 0 and 1 against a hand-filled StateTable. The test uses
 * proxy Caches that count their trims and answer 7 to everything else.
 */
package unnamed;

import static org.junit.Assert.*;

import androidx.collection.MutableScatterMap;
import java.lang.reflect.Proxy;
import java.util.*;
import org.junit.Test;

public class DelegatingViewTest {
    // counts its trims, answers 7 to every other read
    static Cache inner(int[] trims) {
        return (Cache) Proxy.newProxyInstance(Cache.class.getClassLoader(), new Class[] {Cache.class},
                (p, m, a) -> m.getName().equals("trim") ? trims[0]++ : 7);
    }

    @Test
    public void kind0SetsTheLimitAndEvictsPastIt() {
        Set<String> disposed = new HashSet<>();
        MutableScatterMap<String, ValueEntry> keys = new MutableScatterMap<>();
        for (String k : List.of("k0", "k1", "k2", "k3", "kx")) keys.set(k, () -> disposed.add(k));
        StateTable t = new StateTable();
        t.observers = new ObjectStack("k0", "k1", "k2", "k3");
        // Four observers, five keys, a policy of k2 and kx, and a capacity of 4 set up the
        // eviction.
        t.keys = keys; t.policy = Set.of("k2", "kx"); t.capacity = 4;
        int[] trims = {0};
        DelegatingView view = new DelegatingView(inner(null), t, 2, inner(trims), (byte) 0);
        view.trim();
        // One inner trim, a limit of 2 taken from the view's argument, and resizedFrom taken from
        // the capacity 4.
        assertEquals("1 2 4", trims[0] + " " + t.limit + " " + t.resizedFrom);
        // Only k0 and k1 survive: k2, k3 and kx are removed from keys.
        assertEquals("[k0, k1]", new TreeSet<>(keys.asMap().keySet()).toString());
        // Only the policy keys are disposed, so k3 is removed without its entry being disposed.
        assertEquals(Set.of("k2", "kx"), disposed);
        // Observer slots past the limit of 2 are overwritten with REMOVED.
        assertArrayEquals(new Object[] {"k0", "k1", Strings.REMOVED, Strings.REMOVED}, t.observers.items);
        // size comes from a proxy cache, which answers 7.
        assertEquals(7, view.size());
    }

    @Test
    public void kind1SetsTheCapacityAndResizesOnlyWhenIdle() {
        StateTable t = new StateTable();
        int[] trims = {0};
        new DelegatingView(null, t, 3, inner(trims), (byte) 1).trim();
        // With nothing pending, the resize records the new capacity 3 in resizedFrom.
        assertEquals(3, t.resizedFrom);
        t.owner.pending = 1;
        new DelegatingView(null, t, 5, inner(trims), (byte) 1).trim();
        // With pending at 1, the capacity still becomes 5 but resizedFrom keeps 3, and the inner
        // cache is trimmed both times.
        assertEquals("5 3 2", t.capacity + " " + t.resizedFrom + " " + trims[0]);
    }
}
