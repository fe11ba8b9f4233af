// Stands in for a media source, reduced to its sample times.
package unnamed;

public interface PlaybackSource {
    long[] timesUs();
}
