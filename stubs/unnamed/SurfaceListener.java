// Stands in for a video surface view's listener: the player that draws to the surface.
package unnamed;

public final class SurfaceListener {
    public final PlayerCore owner;

    public SurfaceListener(PlayerCore owner) {
        this.owner = owner;
    }
}
