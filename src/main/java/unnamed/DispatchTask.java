/*
 * A single Runnable type that holds one payload and a kind byte; run() switches on kind, casts the
 * payload to the type that kind expects, and does one small job on it, such as player
 * housekeeping, emoji font loading, semantics and content-capture checks, lifecycle events,
 * surface release or keyboard commands. The payload's type must match the kind, or the cast throws
 * ClassCastException. Kinds 18 and 19 have dedicated constructors. The byte constructor accepts
 * any kind, and a kind with no case of its own runs the vsync branch.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;
import android.graphics.SurfaceTexture;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ActionMode;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.collection.MutableIntSet;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.google.common.base.Preconditions;

import java.nio.MappedByteBuffer;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class DispatchTask implements Runnable {
    /**
     * Chooses the branch in run(); values outside 0 to 28 take the default branch.
     */
    public final byte kind;
    /**
     * Its runtime type is dictated by kind.
     */
    public final Object payload;

    /**
     * Builds a kind 18 task that sends an analytics event through the player; the int argument has
     * no effect on the task.
     */
    public DispatchTask(PlayerCore player, int variant) {
        this.kind = 18;
        this.payload = player;
    }

    // Loads the emoji font and reports the resulting metadata or the failure to the loader's callback.
    private final void loadEmojiFont() {
        FontLoader loader = (FontLoader) this.payload;
        // If no callback is registered, the whole load is skipped.
        synchronized (loader.lock) {
            if (loader.callback == null) {
                return;
            }
        }
        try {
            FontInfo font = loader.fetchFont();
            int resultCode = font.resultCode;
            if (resultCode == 2) {
                synchronized (loader.lock) {}
            }
            // Any non-zero result code becomes an exception so that it reaches the onFailed path
            // below.
            if (resultCode != 0) {
                throw new RuntimeException("fetchFonts result is not OK. (" + resultCode + ")");
            }
            EmojiMetadata metadata;
            Trace.beginSection("EmojiCompat.FontRequestEmojiCompatConfig.buildTypeface");
            // Each Trace section is ended in a finally block so begin and end stay balanced even
            // when font creation or mapping throws.
            try {
                Context context = loader.context;
                FontInfo[] fonts = new FontInfo[]{font};
                Trace.beginSection("TypefaceCompat.createFromFontInfo");
                Typeface typeface;
                try {
                    typeface = TypefaceFactory.impl.createFromFontInfo(context, fonts);
                } finally {
                    Trace.endSection();
                }
                MappedByteBuffer buffer = FontFiles.map(loader.context, font.uri);
                // Both the typeface and the memory-mapped font file are needed to build the
                // metadata.
                if (buffer == null || typeface == null) {
                    throw new RuntimeException("Unable to open file.");
                }
                Trace.beginSection("EmojiCompat.MetadataRepo.create");
                try {
                    metadata = new EmojiMetadata(typeface, MetadataReader.read(buffer));
                } finally {
                    Trace.endSection();
                }
            } finally {
                Trace.endSection();
            }
            // The callback is re-read under the lock because it may have been cleared during the
            // load; cleanUp runs after both success and failure.
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onLoaded(metadata);
                }
            }
            loader.cleanUp();
        } catch (Throwable e) {
            synchronized (loader.lock) {
                LoadCallback callback = loader.callback;
                if (callback != null) {
                    callback.onFailed(e);
                }
            }
            loader.cleanUp();
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ((PendingWork) this.payload).perform();
                return;
            case 1: {
                SemanticsDelegate delegate = (SemanticsDelegate) this.payload;
                // Layout is forced first so that the semantics check sees current nodes; the
                // pending flag is cleared last so that a new check can be scheduled.
                Trace.beginSection("Compose:semantics:measureAndLayout");
                try {
                    delegate.view.measureAndLayout(true);
                } finally {
                    Trace.endSection();
                }
                Trace.beginSection("Compose:semantics:checkForSemanticsChanges");
                try {
                    delegate.checkForSemanticsChanges();
                } finally {
                    Trace.endSection();
                }
                delegate.semanticsCheckPending = false;
                return;
            }
            case 2: {
                ContentCaptureManager manager = (ContentCaptureManager) this.payload;
                boolean enabled = manager.isEnabled();
                ComposeRootView view = manager.view;
                // When content capture is disabled nothing runs, and checkScheduled is left as it
                // is.
                if (enabled) {
                    Trace.beginSection("ContentCapture:changeChecker");
                    try {
                        view.measureAndLayout(true);
                        MutableIntSet knownIds = manager.knownIds;
                        int[] elements = knownIds.elements;
                        long[] metadata = knownIds.metadata;
                        int lastGroup = metadata.length - 2;
                        // Walks the set's metadata groups and visits every occupied slot.
                        if (lastGroup >= 0) {
                            int group = 0;
                            while (true) {
                                long slots = metadata[group];
                                // Each long packs eight control bytes; the mask equals 0x80 in
                                // every byte only when each byte has its top bit set and its low
                                // bit clear, and such a group holds no occupied slot and is
                                // skipped.
                                if ((~slots << 7 & slots & 0x8080808080808080L) != 0x8080808080808080L) {
                                    // Gives 8 for every group before the last and 7 for the last
                                    // group, since (group - lastGroup) is negative until then; the
                                    // count of 7 also ends the scan below.
                                    int count = 8 - (~(group - lastGroup) >>> 31);
                                    for (int slot = 0; slot < count; slot++) {
                                        // A low byte below 128 (top bit clear) marks an occupied
                                        // slot whose id sits at index group * 8 + slot; the shift
                                        // then brings the next slot's byte down.
                                        if ((0xffL & slots) < 128L) {
                                            int id = elements[(group << 3) + slot];
                                            // An id that is no longer among the current nodes gets
                                            // a disappear event and a signal to the event channel.
                                            if (!manager.currentNodes().containsKey(id)) {
                                                manager.pendingEvents.add(new ContentCaptureEvent(id, manager.timestamp, ContentCaptureEventType.VIEW_DISAPPEAR, null));
                                                manager.eventSignal.trySend(Unit.INSTANCE);
                                            }
                                        }
                                        slots >>= 8;
                                    }
                                    if (count != 8) {
                                        break;
                                    }
                                }
                                if (group == lastGroup) {
                                    break;
                                }
                                group++;
                            }
                        }
                        Trace.beginSection("ContentCapture:sendAppearEvents");
                        try {
                            // Appear events are compared against the previous root before the
                            // snapshot is replaced with the current nodes, so the comparison sees
                            // the old state.
                            manager.sendAppearEvents(view.getSemanticsOwner().getRootNode(), manager.previousRoot);
                        } finally {
                            Trace.endSection();
                        }
                        manager.updateSnapshot(manager.currentNodes());
                        manager.notifyChanges();
                        manager.checkScheduled = false;
                    } finally {
                        Trace.endSection();
                    }
                }
                return;
            }
            case 3: {
                ActionMode actionMode = ((ActionModeHost) this.payload).actionMode;
                if (actionMode != null) {
                    actionMode.finish();
                }
                return;
            }
            case 4: {
                CountdownLatchState latch = (CountdownLatchState) this.payload;
                synchronized (latch.lock) {
                    // A cancelled latch ignores count-downs. Reaching exactly zero completes it,
                    // while going below zero records an IllegalStateException instead of
                    // completing again.
                    if (!latch.cancelled) {
                        long remaining = --latch.remaining;
                        if (remaining <= 0L) {
                            if (remaining < 0L) {
                                synchronized (latch.lock) {
                                    latch.failure = new IllegalStateException();
                                }
                            } else {
                                latch.complete();
                            }
                        }
                    }
                }
                return;
            }
            case 5: {
                ReceiverRegistration registration = (ReceiverRegistration) this.payload;
                registration.context.unregisterReceiver((NoisyAudioReceiver) registration.receiver);
                return;
            }
            case 6: {
                NoisyAudioReceiver receiver = (NoisyAudioReceiver) this.payload;
                // The player is paused only while the receiver's state is active.
                if (receiver.state.active) {
                    receiver.owner.player.updatePlayWhenReady(3, false);
                }
                return;
            }
            case 7:
                ((QueuedOperation) this.payload).execute();
                return;
            case 8: {
                ListenerRegistry registry = (ListenerRegistry) this.payload;
                // The error event is dispatched only on the registry's owner thread; on any other
                // thread the task does nothing.
                if (Thread.currentThread() == registry.ownerThread) {
                    registry.dispatchEvent(-1, new ErrorReporter((byte) 9));
                }
                return;
            }
            case 9:
                StateMachine.advance((StateMachine) this.payload);
                return;
            case 10: {
                DeferredAction action = (DeferredAction) this.payload;
                Runnable pending = action.pending;
                // The pending action runs at most once, because it is cleared after it returns; a
                // null pending makes the task a no-op.
                if (pending != null) {
                    pending.run();
                    action.pending = null;
                }
                return;
            }
            case 11:
                SyncTask.sync((SyncTask) this.payload);
                return;
            case 12: {
                PlaybackAnalytics analytics = (PlaybackAnalytics) this.payload;
                // The listeners' queued events are flushed right after the event is sent.
                analytics.sendEvent(analytics.currentEventTime(), 1028, new EventLambda((byte) 20));
                analytics.listeners.flushEvents();
                return;
            }
            case 13: {
                FrameMonitor monitor = (FrameMonitor) this.payload;
                // Once elapsedTime reaches 300000, the renderer is flagged for reset and the
                // counter restarts from zero; below that the task does nothing.
                if (monitor.elapsedTime >= 300000L) {
                    ((RendererFlags) monitor.rendererRef.target).resetRequested = true;
                    monitor.elapsedTime = 0L;
                }
                return;
            }
            case 14:
                ((ConnectivityWatcher) this.payload).update(false);
                return;
            case 15: {
                SpatialAudioMonitor monitor = (SpatialAudioMonitor) this.payload;
                // Message 10 is sent only when spatial audio is enabled, the platform is S_V2 or
                // newer, the registration exists and is registered, and a player is attached.
                if (monitor.settings.spatialAudioEnabled && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S_V2) {
                    ReceiverRegistration registration = monitor.registration;
                    if (registration != null && registration.registered) {
                        PlayerCore player = monitor.player;
                        if (player != null) {
                            player.handler.obtainObjectMessage(10, null).sendToTarget();
                        }
                    }
                }
                return;
            }
            case 16:
                ((ForwardingTask) this.payload).delegate.invoke();
                return;
            case 17: {
                PlayerController controller = (PlayerController) this.payload;
                ThreadBoundValue sessionState = controller.audioSessionState;
                Context context = controller.context;
                int sessionId = LoadCallback.audioManager(context).generateAudioSessionId();
                // A failed generation is normalized to session id 0.
                if (sessionId == AudioManager.ERROR) {
                    sessionId = 0;
                }
                // The current value is read from the copy that belongs to the calling looper; a
                // call from any other looper fails checkState.
                Looper looper = Looper.myLooper();
                Object current;
                if (looper == ((HandlerWrapper) sessionState.workerHandler).androidHandler.getLooper()) {
                    current = sessionState.workerValue;
                } else {
                    Preconditions.checkState(looper == ((HandlerWrapper) sessionState.appHandler).androidHandler.getLooper());
                    current = sessionState.appValue;
                }
                // On a change, the app copy is set directly and the worker copy by a post that is
                // skipped if the worker thread is dead. Message 40 with the new id goes to the
                // front of the internal player's queue, ahead of messages already waiting.
                if (((Integer) current).intValue() != sessionId) {
                    Integer value = sessionId;
                    sessionState.appValue = value;
                    ValueUpdate update = new ValueUpdate(sessionState, value, (byte) 0);
                    HandlerWrapper worker = (HandlerWrapper) sessionState.workerHandler;
                    if (worker.androidHandler.getLooper().getThread().isAlive()) {
                        worker.post(update);
                    }
                    HandlerWrapper playerHandler = controller.internalPlayer.handler;
                    HandlerMessage message = playerHandler.obtainMessage(40, sessionId, 0);
                    Handler handler = playerHandler.androidHandler;
                    Message rawMessage = message.message;
                    handler.sendMessageAtFrontOfQueue(rawMessage);
                    // The wrapper is recycled once its Android message has been handed to the
                    // handler.
                    message.recycle();
                }
                return;
            }
            case 18: {
                PlaybackAnalytics analytics = ((PlayerCore) this.payload).analytics;
                analytics.sendEvent(analytics.currentEventTime(), 1034, new EventLambda((byte) 12));
                return;
            }
            case 19: {
                PlayerMessage message = (PlayerMessage) this.payload;
                try {
                    synchronized (message) {}
                    try {
                        message.target.handleMessage(message.type, message.payload);
                    } finally {
                        // The message is marked processed even when the target's handler throws.
                        message.markAsProcessed(true);
                    }
                    return;
                } catch (PlaybackFailure failure) {
                    Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", failure);
                    throw new RuntimeException(failure);
                }
            }
            case 20:
                loadEmojiFont();
                return;
            case 21: {
                NetworkTypeListener listener = (NetworkTypeListener) this.payload;
                NetworkCallback callback = (NetworkCallback) listener.callbackRef.get();
                // If the reference yields no callback, nothing happens.
                if (callback != null) {
                    int networkType = listener.monitor.getNetworkType();
                    BandwidthEstimator estimator = callback.estimator;
                    synchronized (estimator) {
                        int previousType = estimator.networkType;
                        // The estimator reacts only when its type is unset (0) or it resets on
                        // network changes, and only when the type changed or no country is known
                        // yet.
                        if ((previousType == 0 || estimator.resetOnNetworkChange) && (previousType != networkType || estimator.countryCode == null)) {
                            estimator.networkType = networkType;
                            // Types 1, 0 and 8 record the new type but keep the current estimate,
                            // samples and country.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (estimator.countryCode == null) {
                                    Context context = estimator.context;
                                    String country;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // The country comes from the non-empty telephony network ISO
                                    // when available, otherwise from the default locale, and is
                                    // upper-cased either way.
                                    if (context != null
                                            && (telephonyManager = (TelephonyManager) context.getSystemService("phone"))
                                            != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        country = TextCase.toUpperInvariant(networkCountryIso);
                                    } else {
                                        country = TextCase.toUpperInvariant(Locale.getDefault().getCountry());
                                    }
                                    estimator.countryCode = country;
                                }
                                // The estimate is reset for the new type, and the partial sample
                                // is reported first. With active streams, sampleStartMs 1000 and
                                // now 1500 it reports 500 ms, and with no active streams it
                                // reports 0. All counters and the percentile window are then
                                // cleared.
                                estimator.bitrateEstimate = estimator.initialEstimate(networkType);
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                estimator.notifySample(estimator.activeStreams > 0 ? (int) (elapsedRealtime - estimator.sampleStartMs) : 0, estimator.sampleBytes, estimator.bitrateEstimate);
                                estimator.sampleStartMs = elapsedRealtime;
                                estimator.sampleBytes = 0L;
                                estimator.totalBytes = 0L;
                                estimator.totalElapsedMs = 0L;
                                PercentileWindow percentile = estimator.percentile;
                                percentile.samples.clear();
                                percentile.sortOrder = -1;
                                percentile.nextIndex = 0;
                                percentile.totalWeight = 0;
                            }
                        }
                    }
                }
                return;
            }
            case 22:
                ((UsageCounter) this.payload).count--;
                return;
            case 23:
                ((UpdateScheduler) this.payload).applyUpdate();
                return;
            case 24:
                ((CanvasView) this.payload).invalidate();
                return;
            case 25: {
                AppLifecycleOwner owner = (AppLifecycleOwner) this.payload;
                LifecycleRegistry registry = owner.registry;
                // ON_PAUSE is sent when resumedCount is zero. ON_STOP follows only when
                // startedCount is zero and a pause has been sent, so a stop never comes before its
                // pause.
                if (owner.resumedCount == 0) {
                    owner.pauseSent = true;
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.startedCount == 0 && owner.pauseSent) {
                    registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
                    owner.stopSent = true;
                }
                return;
            }
            case 26: {
                View view = (View) this.payload;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
            }
            case 27: {
                VideoSurfaceView surfaceView = (VideoSurfaceView) this.payload;
                Surface surface = surfaceView.surface;
                // Listeners drop the surface before the texture and surface are released, and both
                // fields are nulled so that a second run finds nothing to free.
                if (surface != null) {
                    for (SurfaceListener listener : surfaceView.listeners) {
                        listener.owner.setVideoSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = surfaceView.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                surfaceView.surfaceTexture = null;
                surfaceView.surface = null;
                return;
            }
            case 28: {
                TextInputSession session = (TextInputSession) this.payload;
                InputMethodBridge bridge = session.inputMethods;
                session.scheduledUpdate = null;
                ItemVector commands = session.commands;
                View view = session.view;
                // If another view that is a text editor holds focus, the queued commands are
                // dropped without acting.
                if (!view.isFocused()) {
                    View focused = view.getRootView().findFocus();
                    if (focused != null && focused.onCheckIsTextEditor()) {
                        commands.clear();
                        return;
                    }
                }
                Object[] items = commands.items;
                int size = commands.size;
                Boolean startInput = null;
                Boolean showKeyboard = null;
                // Collapses the queued commands into one start/stop and one show/hide decision.
                for (int index = 0; index < size; index++) {
                    InputCommand command = (InputCommand) items[index];
                    int ordinal = command.ordinal();
                    // Ordinal 0 sets both decisions TRUE and ordinal 1 sets both FALSE. Ordinals 2
                    // and 3 change only showKeyboard, and do nothing once a stop has been seen.
                    // For example, ordinal 0 followed by a non-ShowKeyboard command gives
                    // startInput TRUE and showKeyboard FALSE.
                    if (ordinal == 0) {
                        showKeyboard = Boolean.TRUE;
                        startInput = showKeyboard;
                    } else if (ordinal == 1) {
                        showKeyboard = Boolean.FALSE;
                        startInput = showKeyboard;
                    } else if (ordinal == 2 || ordinal == 3) {
                        if (!Intrinsics.areEqual(startInput, Boolean.FALSE)) {
                            showKeyboard = command == InputCommand.ShowKeyboard;
                        }
                    } else {
                        EventLambda.unreachable();
                        return;
                    }
                }
                // Commands are cleared before acting, so any queued later starts from empty.
                commands.clear();
                // A start restarts input before the keyboard is shown or hidden, while a stop
                // restarts it afterwards.
                if (Intrinsics.areEqual(startInput, Boolean.TRUE)) {
                    bridge.manager.getValue().restartInput(bridge.view);
                }
                if (showKeyboard != null) {
                    if (showKeyboard) {
                        ((KeyboardController) bridge.keyboardHolder.value).show();
                    } else {
                        ((KeyboardController) bridge.keyboardHolder.value).hide();
                    }
                }
                if (Intrinsics.areEqual(startInput, Boolean.FALSE)) {
                    bridge.manager.getValue().restartInput(bridge.view);
                }
                return;
            }
            // Every kind not listed above lands here and re-posts the callback for the next vsync.
            default: {
                VsyncFrameCallback callback = (VsyncFrameCallback) this.payload;
                callback.choreographer.postVsyncCallback(callback);
                return;
            }
        }
    }

    /**
     * Always builds a kind 19 task that delivers the message; the player argument has no effect on
     * the task.
     */
    public DispatchTask(PlayerCore player, PlayerMessage message) {
        kind = 19;
        this.payload = message;
    }

    /**
     * The caller must pair kind with a payload of the type that run() expects for it.
     */
    public DispatchTask(Object payload, byte kind) {
        this.kind = kind;
        this.payload = payload;
    }
}
