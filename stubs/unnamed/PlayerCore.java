// Stands in for the Media3 player core (the player and its internal player): a plain engine that keeps what it is given.
package unnamed;

import android.view.Surface;

public final class PlayerCore {
    public final PlaybackAnalytics analytics;
    public final HandlerWrapper handler;
    public boolean playWhenReady;
    public int playWhenReadyReason;
    public Surface videoSurface;

    public PlayerCore(PlaybackAnalytics analytics, HandlerWrapper handler) {
        this.analytics = analytics;
        this.handler = handler;
    }

    /**
     * Only stores the values; Media3's player also informs its internal player and listeners.
     */
    public void updatePlayWhenReady(int reason, boolean playWhenReady) {
        this.playWhenReadyReason = reason;
        this.playWhenReady = playWhenReady;
    }

    public void setVideoSurface(Surface surface) {
        this.videoSurface = surface;
    }
}
