/*
 * Gives each playback test a fresh server and a helper to launch MainActivity with the server
 * address, kind and id as intent extras. Tests then drive the player by invoking its listeners
 * directly. Loading is asynchronous over real HTTP, so settle and until advance the main looper in
 * steps. The accessors read the current phase, one-shot event and media URI from the view model's
 * UI state.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import java.nio.file.Path;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.locks.LockSupport;
import java.util.function.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.ApiServer;

/** Shared setup: the server stand-in, and a title's view model as MainActivity makes it. */
@RunWith(RobolectricTestRunner.class)
public abstract class PlaybackTest {
    ApiServer server;
    String base;
    TorrentPlaybackViewModel vm;

    @Before
    public void up() throws Exception {
        // Port 0 here, so the address is rebuilt from the port the server reports.
        server = ApiServer.start(0, Path.of("stubs/server"));
        base = "http://localhost:" + server.port() + "/";
    }

    @After
    public void down() {
        server.stop();
    }

    void load(String kind, long id) {
        var intent = new Intent().putExtra(MainActivity.EXTRA_BASE_URL, base)
                .putExtra(MainActivity.EXTRA_KIND, kind).putExtra(MainActivity.EXTRA_ID, id);
        // setup takes the activity through create, start and resume before the view model is read.
        vm = Robolectric.buildActivity(MainActivity.class, intent).setup().get().getViewModel();
        settle();
    }

    void settle() {
        // Waits for any phase other than initial, resolving or buffering.
        until(() -> !List.of(InitialState.INSTANCE, ResolvingState.INSTANCE, BufferingState.INSTANCE).contains(phase()));
    }

    /** Runs the main looper 0.5 s a step, with real time for the server's answers. */
    static void until(BooleanSupplier done) {
        // Gives up silently after 600 steps, 300 s of looper time. A title that never settles then
        // fails at the test's next assertion.
        for (int i = 0; i < 600 && !done.getAsBoolean(); i++) {
            run(500);
            // Parks for 20 ms so responses arriving on other threads can reach the looper.
            LockSupport.parkNanos(20_000_000);
        }
    }

    static void run(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    PlaybackState state() {
        return vm.getUiState().getValue();
    }

    PlaybackPhase phase() {
        return state().getState();
    }

    PlaybackEvent event() {
        return state().getEvent().getEvent();
    }

    String uri() {
        return vm.getPlayer().getMediaItem().getUri().toString();
    }

    /** Reports to the player's listeners, as the player does. */
    void emit(Consumer<WatchHandler> event) {
        vm.getPlayer().getListeners().forEach(event);
    }
}
