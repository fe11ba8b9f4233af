// Stands in for a renderer's flags: whether a reset was asked for.
package unnamed;

public final class RendererFlags {
    public boolean resetRequested;
}
