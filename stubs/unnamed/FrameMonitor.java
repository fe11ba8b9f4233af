// Stands in for a frame monitor: time elapsed and the renderer it watches.
package unnamed;

public final class FrameMonitor {
    public long elapsedTime;
    public final Ref rendererRef = new Ref();

    public static final class Ref {
        public Object target;
    }
}
