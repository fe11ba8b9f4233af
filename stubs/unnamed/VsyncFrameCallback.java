// Stands in for a callback posted to the Choreographer's vsync: counts the frames and keeps the last frame time.
package unnamed;

import android.view.Choreographer;

public final class VsyncFrameCallback implements Choreographer.VsyncCallback {
    public final Choreographer choreographer;
    public int frames;
    public long frameTimeNanos;

    public VsyncFrameCallback(Choreographer choreographer) {
        this.choreographer = choreographer;
    }

    @Override
    public void onVsync(Choreographer.FrameData data) {
        frames++;
        frameTimeNanos = data.getFrameTimeNanos();
    }
}
