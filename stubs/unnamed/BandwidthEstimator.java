// Stands in for Media3's bandwidth meter: the estimate per network type and its sample totals.
package unnamed;

import android.content.Context;

import java.util.Map;

public final class BandwidthEstimator {
    public final Context context;
    public final Map<Integer, Long> initialBitrates;
    public final PercentileWindow percentile = new PercentileWindow();
    public boolean resetOnNetworkChange;
    public int networkType;
    public String countryCode;
    public long bitrateEstimate;
    public int activeStreams;
    public long sampleStartMs;
    public long sampleBytes;
    public long totalBytes;
    public long totalElapsedMs;
    public long lastReportedBitrate;
    public int samplesNotified;

    public BandwidthEstimator(Context context, Map<Integer, Long> initialBitrates) {
        this.context = context;
        this.initialBitrates = initialBitrates;
    }

    public long initialEstimate(int networkType) {
        Long estimate = initialBitrates.get(networkType);
        if (estimate == null) {
            estimate = initialBitrates.get(0);
        }
        return estimate == null ? 1_000_000L : estimate;
    }

    public void notifySample(int elapsedMs, long bytes, long bitrate) {
        if (elapsedMs == 0 && bytes == 0L && bitrate == lastReportedBitrate) {
            return;
        }
        lastReportedBitrate = bitrate;
        // Only counts the sample here; Media3's DefaultBandwidthMeter tells its event listeners of
        // each bandwidth sample instead.
        samplesNotified++;
    }
}
