/*
 * Starts the HTTP server from stubs/server on port 0, reads back its actual port, and launches
 * movie 1 through StartApp.launch with output discarded. Once loading ends, it checks four things:
 * the view model is idle, and the player holds the raw stream of file 0 of tor-a with two subtitle
 * configurations. The server has also seen at least one heartbeat, and the update check asks for
 * install permission. The server is stopped in finally, even when an assertion fails.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.media3.common.MediaItem;
import java.io.PrintStream;
import java.io.OutputStream;
import java.nio.file.Path;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void startLoadsAndPreparesTheTitle() throws Exception {
        ApiServer server = ApiServer.start(0, Path.of("stubs/server"));
        try {
            String base = "http://localhost:" + server.port() + "/";
            MainActivity activity = StartApp.launch(base, "Movie", 1, new PrintStream(OutputStream.nullOutputStream()));
            assertEquals(IdleState.INSTANCE, activity.getViewModel().getUiState().getValue().getState());
            MediaItem item = activity.getViewModel().getPlayer().getMediaItem();
            assertEquals(base + "api/torrents/tor-a/files/0/stream?raw=1", item.getUri().toString());
            assertEquals(2, item.getSubtitleConfigurations().size());
            assertTrue(server.heartbeats("tor-a") >= 1);
            // The release (versionCode 2) is newer than the app, which has no install permission here.
            assertEquals(InstallPermissionNeeded.class, activity.getUpdateState().getValue().getClass());
        } finally {
            server.stop();
        }
    }
}
