// Stands in for Media3's spatializer listener of the track selector, which asks the player to select tracks again.
package unnamed;

public final class SpatialAudioMonitor {
    public final Settings settings = new Settings();
    public ReceiverRegistration registration;
    public PlayerCore player;

    public static final class Settings {
        public boolean spatialAudioEnabled;
    }
}
