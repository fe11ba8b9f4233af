package unnamed;

// Stands in for the empty node of a persistent collection, whose buffer is the empty array.
public final class ArrayNode {
    public static final ArrayNode EMPTY_HOLDER = new ArrayNode();
    public final Object[] EMPTY_ARRAY = {};
}
