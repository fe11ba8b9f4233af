/*
 * Checks the fixed table EnumOrdinalMap builds, one value per ordinal, in ordinal order.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class EnumOrdinalMapTest {
    @Test
    public void mapsEachOrdinal() {
        assertArrayEquals(new int[] {1, 2, 4, 5, 6, 7, 3, 8, 9}, EnumOrdinalMap.ordinalMap);
    }
}
