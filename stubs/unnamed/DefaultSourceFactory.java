// Stands in for the default media source factory: a source with the spec's sample times.
package unnamed;

public final class DefaultSourceFactory implements SourceFactory {
    @Override
    public PlaybackSource create(SourceSpec spec) {
        return spec.timesUs::clone;
    }
}
