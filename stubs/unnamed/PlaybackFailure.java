// Stands in for Media3's playback exception.
package unnamed;

public final class PlaybackFailure extends Exception {
    public PlaybackFailure(String message) {
        super(message);
    }
}
