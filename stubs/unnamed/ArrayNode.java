// Stands in for the empty node of a persistent collection, whose buffer is the empty array.
package unnamed;

public final class ArrayNode {
    public static final ArrayNode EMPTY_HOLDER = new ArrayNode();
    public final Object[] EMPTY_ARRAY = {};
}
