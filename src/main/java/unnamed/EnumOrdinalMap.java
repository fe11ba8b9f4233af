/*
 * Builds, once at class initialisation, a nine-entry table that maps positions 0 to 8 onto 1 to 9
 * in the order 0, 1, 6, 2, 3, 4, 5, 7, 8. So ordinalMap[6] is 3 and ordinalMap[2] is 4.
 */
package unnamed;

public abstract class EnumOrdinalMap {
    public static final int[] ordinalMap;

    static {
        int[] values = new int[9];
        // Only the length of this copy is used, and arraycopy throws if EnumValues.VALUES has
        // fewer than nine entries.
        System.arraycopy(EnumValues.VALUES, 0, values, 0, 9);
        int[] map = new int[values.length];
        try {
            map[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[6] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[2] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[3] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[4] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[5] = 7;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[7] = 8;
        } catch (NoSuchFieldError e) {
        }
        try {
            map[8] = 9;
        } catch (NoSuchFieldError e) {
        }
        ordinalMap = map;
    }
}
