/*
 * Checks that IndexedRemapper places each non-null cell at the mapper's result and returns Unit.
 * Kind 0 places the primary cells and kind 1 the secondary cells. Null entries are skipped, and q
 * keeps x 0 until kind 1 places it.
 */
package unnamed;

import static org.junit.Assert.*;

import kotlin.Unit;
import org.junit.Test;

public class IndexedRemapperTest {
    @Test
    public void placesEachCellWhereTheMapperPutsIt() {
        IndexSource s = new IndexSource();
        // Adds the two 32-bit halves of size and offset pairwise. So p (2, -30) with offsets 10
        // and 20 lands at 12, -10, and q (-3, 4) with 1 and -9 lands at -2, -5.
        s.layout.mapper = (size, space, d) -> ((space >> 32) + (size >> 32) << 32) | ((int) space + (int) size & 0xFFFFFFFFL);
        Cell p = new Cell(2, -30), q = new Cell(-3, 4);
        s.primary = new Cell[] {p, null};
        s.primaryY = 10; s.primaryX = 20;
        s.secondary = new Cell[] {null, q};
        s.secondaryY = 1; s.secondaryX = -9;
        assertSame(Unit.INSTANCE, new IndexedRemapper(s, (byte) 0).invoke(new Pane()));
        assertEquals("12 -10 0", p.x + " " + p.y + " " + q.x);
        new IndexedRemapper(s, (byte) 1).invoke(new Pane());
        assertEquals("-2 -5", q.x + " " + q.y);
    }
}
