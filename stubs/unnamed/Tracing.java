// Stands in for emoji2's tracing level setting.
package unnamed;

public final class Tracing {
    public static int level;
}
