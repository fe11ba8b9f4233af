// Stands in for an alignment: the packed position of a packed size within a packed space.
package unnamed;

public interface Mapper {
    long remap(long size, long space, LayoutDirection direction);
}
