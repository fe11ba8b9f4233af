// Stand-in for Media3's Player.Listener: what the player reports to the app.
package unnamed;

public interface WatchHandler {
    void onTracksChanged(ConstraintSet tracks);

    void onError(ErrorInfo error);

    void onState(int state);
}
