// Stands in for the marker that takes the place of a removed slot id.
package unnamed;

public final class Strings {
    public static final Object REMOVED = new Object();
}
