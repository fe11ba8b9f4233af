// Stands in for Media3's network type observer entry: the callback it tells (held weakly) and the monitor it reads.
package unnamed;

import java.lang.ref.WeakReference;

public final class NetworkTypeListener {
    public final WeakReference<NetworkCallback> callbackRef;
    public final Monitor monitor;

    public NetworkTypeListener(NetworkCallback callback, Monitor monitor) {
        this.callbackRef = new WeakReference<>(callback);
        this.monitor = monitor;
    }

    public static final class Monitor {
        public int networkType;

        public synchronized int getNetworkType() {
            return networkType;
        }
    }
}
