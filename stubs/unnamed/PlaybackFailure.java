// Stands in for Media3's ExoPlaybackException, which a player message's target throws.
package unnamed;

public final class PlaybackFailure extends Exception {
    public PlaybackFailure(String message) {
        super(message);
    }
}
