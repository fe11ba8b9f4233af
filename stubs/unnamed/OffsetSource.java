// Stands in for a media source whose sample times are shifted by an offset.
package unnamed;

public final class OffsetSource implements PlaybackSource {
    public final PlaybackSource source;
    public final long offsetUs;

    public OffsetSource(PlaybackSource source, long offsetUs) {
        this.source = source;
        this.offsetUs = offsetUs;
    }

    @Override
    public long[] timesUs() {
        long[] times = source.timesUs();
        for (int i = 0; i < times.length; i++) {
            times[i] += offsetUs;
        }
        return times;
    }
}
