/*
 * Runs one of nine suspend bodies, chosen by a kind code, on the objects passed in as display and
 * label; each object is cast to the type its body needs. The bodies copy a state flow into a local
 * store, blink an alpha value, apply a queued write to a persistent store, feed received events
 * into an animation, log out, forward a counted number of channel items, wait for a job and then
 * act, download and install an app update, or refresh on a fixed interval. Each call works only on
 * the objects it was given, so the constructor arguments must match the chosen kind.
 */
package unnamed

import android.os.Build
import android.util.Log
import androidx.compose.runtime.withFrameMillis
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext
import java.io.File

// Runs one of several coroutine bodies, selected by [kind].
class BackgroundTaskContinuation(
    private val display: Any?,
    private val label: Any?,
    private val kind: Byte,
) {
    /**
     * Leaves display null, so it fits only kinds whose body ignores display or accepts a null Job;
     * kinds 0, 2, 6 and 7 fail their cast.
     */
    constructor(label: Any?, kind: Byte) : this(null, label, kind)

    /**
     * The kind picks the body, and each branch casts display and label to the types
     * that body needs. Any value above 7 runs the periodic refresh.
     */
    suspend fun run(scope: CoroutineScope): Any? = when (kind.toInt()) {
        0 -> mirrorState(display as StateSource, label as LocalStore)
        1 -> blink(display as Job?, label as BlinkState)
        2 -> applyUpdate(display as PersistentStore, label as UpdateRequest)
        3 -> dispatchEvents(scope, label as InteractionHandler)
        4 -> logout(label as SessionConfig)
        5 -> forwardItems(label as ChannelForwarder)
        6 -> joinThenRun(display as Job, label as FollowUpAction)
        7 -> runUpdate(label as AppRelease, display as AppRequest)
        else -> refreshWhileActive(scope, label as PeriodicRefresher)
    }

    private suspend fun mirrorState(source: StateSource, store: LocalStore) {
        // Wait for the next frame before collecting.
        withFrameMillis(FrameCallback(8))
        // A null flow ends the body without collecting anything.
        val flow = source.stateFlow() ?: return
        flow.collect(StoreCollector(store, 0))
    }

    /**
     * Never returns normally; it ends only through cancellation. With blinking set, alpha is 1 at
     * 0 ms, 0 at 500 ms and 1 at 1000 ms, a one-second cycle.
     */
    private suspend fun blink(previous: Job?, state: BlinkState): Nothing {
        // Waiting for the previous blink to finish means its finally block runs before alpha is
        // set to 1 here.
        previous?.cancelAndJoin()
        try {
            state.alpha.floatValue = 1.0f
            if (!state.blinking) {
                // When not blinking, alpha stays at 1 until cancellation.
                awaitCancellation()
            }
            while (true) {
                delay(500L)
                state.alpha.floatValue = 0.0f
                delay(500L)
                state.alpha.floatValue = 1.0f
            }
        } finally {
            // Whatever ends the loop, alpha is left at 0.
            state.alpha.floatValue = 0.0f
        }
    }

    private suspend fun applyUpdate(store: PersistentStore, update: UpdateRequest): Any? {
        val state = store.cache.currentState()
        return when (state) {
            is LoadedState -> store.coordinator().lock {
                store.transformAndWrite(update.transform, update.callerContext)
            }
            is ReadFailedState, is UninitializedState -> {
                // Only retry the read when the failure is the one the request was made against.
                if (state !== update.lastState) {
                    throw (state as ReadFailedState).cause
                }
                // The read runs before the lock is taken, and the write then happens under the
                // lock.
                store.readAndInit()
                store.coordinator().lock {
                    store.transformAndWrite(update.transform, update.callerContext)
                }
            }
            is ClosedState -> throw state.cause
            is PendingState -> error("This is a bug in DataStore. Please file a bug at: https://issuetracker.google.com/issues/new?component=907884&template=1466542")
        }
    }

    private suspend fun dispatchEvents(scope: CoroutineScope, handler: InteractionHandler) {
        try {
            while (scope.isActive) {
                val event = handler.events.receive()
                // Both values are recomputed for each event, so a density change applies to the
                // next event.
                val sixDpPx = handler.density.toPx(6.0f)
                val oneDpPx = handler.density.toPx(1.0f)
                handler.animate(handler.target, event, sixDpPx, oneDpPx)
            }
        } finally {
            // Runs on cancellation or any failure, so the handler no longer refers to this job.
            handler.job = null
        }
    }

    private suspend fun logout(config: SessionConfig) {
        try {
            config.api.postJson("api/tv/v1/device/logout", null, null)
        } catch (e: Throwable) {
            // A failed logout request still clears the local data below.
        }
        // Runs whether or not the request succeeded.
        config.store.clear()
    }

    private suspend fun forwardItems(forwarder: ChannelForwarder) {
        // The count must be positive, or an IllegalStateException is thrown. With 3 remaining,
        // three items are passed on and the body then returns.
        check(forwarder.remaining.value.get() > 0)
        while (true) {
            // Checks the forwarder's own scope, not the caller's.
            forwarder.scope.ensureActive()
            // The collector is read on each pass, so a replacement takes effect from the next
            // item.
            val collector = forwarder.collector
            val item = forwarder.channel.receive()
            collector(item)
            if (forwarder.remaining.value.decrementAndGet() == 0) {
                return
            }
        }
    }

    private suspend fun joinThenRun(job: Job, action: FollowUpAction) {
        // join returns once the job ends, whether it completed or was cancelled.
        job.join()
        action.run()
    }

    private suspend fun runUpdate(update: AppRelease, request: AppRequest): Unit {
        val updateState = request.updateState
        // Below API 26 the permission check is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            !request.context.getPackageManager().canRequestPackageInstalls()) {
            updateState.value = InstallPermissionNeeded(update)
            return
        }
        updateState.value = Downloading(update, 0.0f)
        val apk: File = try {
            request.downloader.download(
                update,
                File(request.downloadDir, "phimnet-tv-" + update.versionName + ".apk"),
            ) { progress -> updateState.value = Downloading(update, progress) }
        } catch (cancellation: CancellationException) {
            // Rethrown so that a cancelled download is not reported as a network failure.
            // UpdateRejectedException must be caught before the general Exception branch.
            throw cancellation
        } catch (rejected: UpdateRejectedException) {
            Log.w("Updater", "update rejected", rejected)
            updateState.value = UpdateFailed(update, UpdateError.Corrupt)
            return
        } catch (error: Exception) {
            Log.w("Updater", "update download failed", error)
            updateState.value = UpdateFailed(update, UpdateError.Network)
            return
        }
        updateState.value = Installing(update)
        try {
            // The install runs on the IO dispatcher.
            withContext(Dispatchers.IO) {
                request.installApk(apk)
            }
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (error: Exception) {
            Log.w("Updater", "update install failed", error)
            updateState.value = UpdateFailed(update, UpdateError.InstallFailed)
        }
    }

    private suspend fun refreshWhileActive(scope: CoroutineScope, refresher: PeriodicRefresher) {
        while (scope.isActive) {
            refresher.refresh()
            // The first refresh runs at once. Each cycle then lasts the refresh time plus the
            // interval.
            delay(refresher.interval)
        }
    }
}
