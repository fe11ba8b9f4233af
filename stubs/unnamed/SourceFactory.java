// Stands in for a media source factory.
package unnamed;

public interface SourceFactory {
    PlaybackSource create(SourceSpec spec);
}
