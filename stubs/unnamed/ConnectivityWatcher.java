// Stands in for a listener told whether the network is connected (kind 14 of DispatchTask).
package unnamed;

public interface ConnectivityWatcher {
    void update(boolean connected);
}
