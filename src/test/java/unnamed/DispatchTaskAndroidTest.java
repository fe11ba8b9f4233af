/*
 * Exercises DispatchTask in Robolectric against Android-side payloads, where system services,
 * loopers and the content resolver are shadowed and can be inspected. Each case builds a payload
 * and runs it through run with a kind byte that selects the action. It then checks the effect on
 * the payload's fields, on a shadow, or on the shared got list that callbacks and listeners append
 * to. The shared PlayerCore reports through analytics to listeners owned by the test thread and
 * posts through a handler on the main looper, so both listener calls and queued main-looper
 * messages can be observed.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.InputCommand.*;

import android.app.*;
import android.content.*;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.*;
import android.view.*;
import android.view.inputmethod.InputMethodManager;

import java.io.*;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.function.IntConsumer;

import kotlin.Lazy;
import kotlin.LazyKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskAndroidTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final InputMethodManager input = context.getSystemService(InputMethodManager.class);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Object> got = new ArrayList<>();
    private final ListenerRegistry listeners = new ListenerRegistry(Thread.currentThread());
    /**
     * One player serves every test, and its handler wraps main, so whatever it posts is visible
     * through main.hasMessages.
     */
    private final PlayerCore player = new PlayerCore(new PlaybackAnalytics(listeners), new HandlerWrapper(main));

    /**
     * Runs the payload once through DispatchTask with the given kind and returns the payload
     * itself, so a test can assert on its fields or run it again.
     */
    private static <T> T run(T payload, int kind) {
        new DispatchTask(payload, (byte) kind).run();
        return payload;
    }

    @Test
    public void composeNodeChanges() {
        ComposeRootView view = new ComposeRootView();
        view.nodes.putAll(Map.of(1, "a", 2, "b"));
        SemanticsDelegate semantics = new SemanticsDelegate(view);
        semantics.previous = Set.of(2, 3);
        semantics.semanticsCheckPending = true;
        // Kind 1 compares the view's node ids {1, 2} with the previous set {2, 3}. The changed set
        // holds the ids found in only one of them, 1 and 3, and the pending check flag is cleared.
        assertEquals(Set.of(1, 3), run(semantics, 1).changed);
        assertFalse(semantics.semanticsCheckPending);
        ContentCaptureManager capture = new ContentCaptureManager(view);
        // Known ids 2 to 22, 21 in all.
        for (int id = 2; id < 23; id++) {
            capture.knownIds.add(id);
        }
        capture.checkScheduled = true;
        // While capture is disabled, kind 2 leaves the scheduled check in place and sends nothing.
        assertTrue(run(capture, 2).checkScheduled);
        capture.enabled = true;
        // Once enabled, kind 2 sends an appear event for node 1 and a disappear event for each of
        // the 20 known ids 3 to 22 that the view lacks, 21 events in all. Afterwards the known ids
        // are just the view's 1 and 2, and the check is no longer scheduled.
        run(capture, 2).sent.forEach(event -> got.add(event.type + "" + event.id));
        assertTrue(got.containsAll(List.of("VIEW_APPEAR1", "VIEW_DISAPPEAR3", "VIEW_DISAPPEAR22")) && got.size() == 21);
        assertEquals(List.of(20, 2, true, false), List.of(capture.eventSignal.sends, capture.knownIds.getSize(),
                capture.knownIds.contains(1), capture.checkScheduled));
    }

    @Test
    public void actionModeFinished() {
        // Every callback method answers true, so the mode starts, and records its name.
        ActionMode.Callback callback = (ActionMode.Callback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ActionMode.Callback.class}, (proxy, method, args) -> got.add(method.getName()));
        // Kind 3 must finish the started action mode, which the callback sees as
        // onDestroyActionMode.
        run(new ActionModeHost(Robolectric.buildActivity(Activity.class).setup().get().startActionMode(callback)), 3);
        assertTrue(got.contains("onDestroyActionMode"));
    }

    @Test
    public void playerSide() {
        ReceiverRegistration reg = new ReceiverRegistration(context);
        context.registerReceiver(reg.receiver = new NoisyAudioReceiver(reg, player), new IntentFilter("x"));
        // Kind 5 unregisters the receiver. Running it again throws IllegalArgumentException, as
        // Context.unregisterReceiver does for a receiver that is not registered.
        run(reg, 5);
        assertTrue(shadowOf((Application) context).getRegisteredReceivers().isEmpty());
        assertThrows(IllegalArgumentException.class, () -> run(reg, 5));
        // With the registration active and playWhenReady set, kind 6 on the receiver clears
        // playWhenReady and records reason 3.
        reg.active = player.playWhenReady = true;
        run(reg.receiver, 6);
        assertTrue(!player.playWhenReady && player.playWhenReadyReason == 3);
        listeners.listeners.add((IntConsumer) got::add);
        // Kind 12 on the analytics and then the player's dispatch each reach the test-thread
        // listener, in that order, giving 20 then 12. The analytics also keeps event times under
        // two keys.
        run(player.analytics, 12);
        new DispatchTask(player, 0).run();
        assertEquals(List.of(20, 12), got);
        assertEquals(Set.of(1028, 1034), player.analytics.eventTimes.keySet());
        SpatialAudioMonitor monitor = new SpatialAudioMonitor();
        monitor.settings.spatialAudioEnabled = reg.registered = true;
        monitor.registration = reg;
        monitor.player = player;
        // With spatial audio enabled and the registration marked registered, kind 15 leaves
        // message 10 queued on the main handler.
        run(monitor, 15);
        assertTrue(main.hasMessages(10));
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        HandlerWrapper worker = new HandlerWrapper(new Handler(thread.getLooper()));
        // The value has a worker-side copy on its own looper and an app-side copy on the main
        // looper. Kind 17 sets the app copy to 1 at once and queues message 40 on main. The worker
        // copy changes only when the worker looper runs. Passing the same handler for both sides
        // makes kind 17 throw IllegalStateException.
        ThreadBoundValue state = new ThreadBoundValue(worker, new HandlerWrapper(main), 0);
        run(new PlayerController(context, state, player), 17);
        assertTrue(state.appValue.equals(1) && main.hasMessages(40));
        shadowOf(thread.getLooper()).idle();
        assertEquals(1, state.workerValue);
        assertThrows(IllegalStateException.class, () -> run(new PlayerController(context, new ThreadBoundValue(worker, worker, 0), player), 17));
        thread.quit();
    }

    @Test
    public void playerMessage() {
        PlayerMessage message = new PlayerMessage((type, payload) -> got.addAll(List.of(type, payload)), 7, "p");
        new DispatchTask(player, message).run();
        assertEquals(List.of(7, "p"), got);
        PlaybackFailure failure = new PlaybackFailure("bad");
        // A failing target still marks the message processed. Its failure is logged under the
        // player's tag and rethrown as the cause of a RuntimeException.
        PlayerMessage failing = new PlayerMessage((type, payload) -> { throw failure; }, 1, null);
        assertSame(failure, assertThrows(RuntimeException.class, () -> new DispatchTask(null, failing).run()).getCause());
        assertTrue(message.processed && failing.processed);
        assertSame(failure, ShadowLog.getLogsForTag("ExoPlayerImplInternal").get(0).throwable);
    }

    @Test
    public void emojiFont() throws Exception {
        File font = File.createTempFile("emoji", ".ttf");
        // A small binary laid out at fixed offsets. The loader must locate the metadata block in
        // it and report 1234, the int written last.
        Files.write(font.toPath(), ByteBuffer.allocate(60).putShort(4, (short) 1).put(12, "meta".getBytes()).putInt(20, 28)
                .putInt(40, 1).put(44, "Emji".getBytes()).putInt(48, 28).putInt(52, 4).putInt(56, 1234).array());
        LoadCallback callback = new LoadCallback() {
            public void onLoaded(EmojiMetadata metadata) { got.add(metadata.metadata.getInt(0)); }
            public void onFailed(Throwable throwable) { got.add(throwable.getMessage()); }
        };
        Uri emoji = Uri.parse("content://fonts/emoji"); // as a font provider gives it
        shadowOf(context.getContentResolver()).registerInputStreamSupplier(emoji, () -> {
            try { return new FileInputStream(font); } catch (IOException e) { throw new UncheckedIOException(e); } });
        // Pass 0 loads the font, and pass 1 gets result code 1, reported as not OK. Pass 2 opens a
        // file path that does not exist. Each run reports exactly once to the callback and then
        // drops its reference to it.
        for (int code = 0; code < 3; code++) {
            Uri uri = code < 2 ? emoji : Uri.fromFile(new File(font + "x"));
            assertNull(run(new FontLoader(context, new FontInfo[]{new FontInfo(uri, code % 2)}, callback), 20).callback);
        }
        assertEquals(List.of(1234, "fetchFonts result is not OK. (1)", "Unable to open file."), got);
    }

    @Test
    public void networkChange() {
        BandwidthEstimator meter = new BandwidthEstimator(context, Map.of(2, 5_000_000L));
        meter.sampleBytes = meter.totalBytes = meter.totalElapsedMs = 10L;
        meter.percentile.samples.add(1);
        NetworkTypeListener.Monitor monitor = new NetworkTypeListener.Monitor();
        NetworkTypeListener listener = new NetworkTypeListener(new NetworkCallback(meter), monitor);
        monitor.networkType = 2;
        run(listener, 21);
        // Type 2 is in the initial-bitrate map. The change sets the estimate to 5,000,000, resets
        // the sample and total counters and the percentile samples to empty, notifies once, and
        // reads the country code as US.
        assertEquals(List.of("US", 5_000_000L, 0L, 1, 2), List.of(meter.countryCode, meter.bitrateEstimate, meter.sampleBytes
                + meter.totalBytes + meter.totalElapsedMs + meter.percentile.samples.size(), meter.samplesNotified, meter.networkType));
        // With resetOnNetworkChange set, the switch to type 1 records the new type but sends no
        // further notification.
        meter.resetOnNetworkChange = true;
        monitor.networkType = 1;
        run(listener, 21);
        assertEquals(List.of(1, 1), List.of(meter.networkType, meter.samplesNotified));
    }

    @Test
    public void viewsAndSurfaces() {
        // Kind 24 invalidates the view, and kind 26 on a plain view shows the soft keyboard.
        assertTrue(shadowOf(run(new CanvasView(context), 24)).wasInvalidated());
        run(new View(context), 26);
        assertTrue(shadowOf(input).isSoftInputVisible());
        VideoSurfaceView view = new VideoSurfaceView();
        view.surfaceTexture = new SurfaceTexture(0);
        Surface surface = view.surface = new Surface(view.surfaceTexture);
        player.setVideoSurface(surface);
        view.listeners.add(new SurfaceListener(player));
        // Kind 27 releases the surface, clears it from the player, and drops both the view's
        // surface and its texture.
        run(view, 27);
        assertFalse(surface.isValid() || player.videoSurface != null || view.surface != null || view.surfaceTexture != null);
        // Kind 29 posts a frame callback to the choreographer. Advancing the main looper by 20 ms
        // delivers one frame.
        VsyncFrameCallback vsync = run(new VsyncFrameCallback(Choreographer.getInstance()), 29);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertEquals(1, vsync.frames);
    }

    @Test
    public void textInputCommands() {
        View view = new View(context);
        Lazy<InputMethodManager> lazy = LazyKt.lazy(() -> input);
        TextInputSession session = new TextInputSession(view, new InputMethodBridge(lazy, view, new ValueHolder(new KeyboardController(view))));
        session.scheduledUpdate = () -> { };
        // ShowKeyboard alone makes the keyboard visible without initialising the lazy
        // InputMethodManager, and the run clears the scheduled update.
        assertTrue(send(session, ShowKeyboard) && !lazy.isInitialized() && session.scheduledUpdate == null);
        assertFalse(send(session, StartInput, HideKeyboard));
        // By now the lazy manager has been initialised, and StartInput on its own shows the
        // keyboard.
        assertTrue(lazy.isInitialized() && send(session, StartInput));
        // A batch of StopInput followed by ShowKeyboard still leaves the keyboard hidden.
        assertFalse(send(session, StopInput, ShowKeyboard));
    }

    /**
     * Loads the commands into the session's queue and runs kind 28, which must drain the queue to
     * size 0. Returns whether the shadowed InputMethodManager reports the soft keyboard visible.
     */
    private boolean send(TextInputSession session, InputCommand... commands) {
        session.commands.items = commands;
        session.commands.size = commands.length;
        assertEquals(0, run(session, 28).commands.size);
        return shadowOf(input).isSoftInputVisible();
    }
}
