// Stands in for the ordinals of the nine-constant enum that the ordinal map is built over.
package unnamed;

public final class EnumValues {
    public static final int[] VALUES = {0, 1, 2, 3, 4, 5, 6, 7, 8};
}
