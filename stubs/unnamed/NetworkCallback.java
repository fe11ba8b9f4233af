// Stands in for the bandwidth meter's network type callback.
package unnamed;

public final class NetworkCallback {
    public final BandwidthEstimator estimator;

    public NetworkCallback(BandwidthEstimator estimator) {
        this.estimator = estimator;
    }
}
