/*
 * Launches MainActivity for one title inside Robolectric and prints every change of playback phase
 * and update state until loading ends. It then prints the chosen stream and its subtitles. launch
 * is shared with MainActivityTest, which passes its own server address and a discarding output
 * stream. start reads server, kind and id from system properties, defaulting to port 18080, kind
 * Movie and id 1.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.io.PrintStream;
import java.time.Duration;
import java.util.Objects;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the device would, against the server at -Dserver (see README), and prints each
 * playback and update state until the title plays or fails.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        MainActivity activity = launch(System.getProperty("server", "http://localhost:18080/"),
                System.getProperty("kind", "Movie"), Long.getLong("id", 1L), System.out);
        Object item = activity.getViewModel().getPlayer().getMediaItem();
        // Nothing is printed when the player holds no media item, and the item is cast before its
        // URI and subtitles are read.
        if (item != null) {
            androidx.media3.common.MediaItem media = (androidx.media3.common.MediaItem) item;
            System.out.println("stream: " + media.getUri());
            for (androidx.media3.common.MediaItem.SubtitleConfiguration s : media.getSubtitleConfigurations()) {
                System.out.println("subtitle: " + s.getId() + " " + s.getMimeType() + " " + s.getLabel() + " " + s.getUri());
            }
        }
    }

    /** Starts MainActivity for the title and runs its main looper until the title plays or fails. */
    static MainActivity launch(String server, String kind, long id, PrintStream out) {
        Intent intent = new Intent().putExtra(MainActivity.EXTRA_BASE_URL, server)
                .putExtra(MainActivity.EXTRA_KIND, kind).putExtra(MainActivity.EXTRA_ID, id);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Both start null, so the first non-null phase and update state are printed.
        Object shown = null;
        Object update = null;
        // At most 1500 steps of 100 ms, 150 s of looper time. The activity is returned whether or
        // not loading finished.
        for (int i = 0; i < 1500; i++) {
            PlaybackPhase state = activity.getViewModel().getUiState().getValue().getState();
            if (!Objects.equals(state, shown)) {
                out.println("playback: " + state);
                shown = state;
            }
            if (!Objects.equals(activity.getUpdateState().getValue(), update)) {
                update = activity.getUpdateState().getValue();
                out.println("update: " + update);
            }
            // The check comes after printing, so the phase that ends loading is still logged.
            if (!(state == InitialState.INSTANCE || state == ResolvingState.INSTANCE
                    || state == BufferingState.INSTANCE)) {
                break;
            }
            // The clock runs 100 ms a step, and the server's answers get real time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // launch declares no checked exceptions, so an interrupt fails the run as an
                // AssertionError.
                throw new AssertionError(e);
            }
        }
        return activity;
    }
}
