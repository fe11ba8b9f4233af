/*
 * Sends a beat for torrentId every 30 seconds while loop runs, and one leave when stop is called.
 * Callers set torrentId and job from outside. stop cancels the job, then clears the id, so a
 * second stop sends nothing. The leave is launched in appScope, so cancelling the loop's scope
 * cannot drop it.
 */
package unnamed

import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Keeps the server's torrent for [torrentId] alive while it is watched, and leaves it when playback
 * stops. The loop runs in [scope]; the leave runs in [appScope] so that it outlives the screen.
 */
class HeartbeatSession(
    private val sendBeat: suspend (String) -> Unit,
    private val sendLeave: suspend (String) -> Unit,
    val scope: CoroutineScope,
    private val appScope: CoroutineScope,
) {
    var torrentId: String? = null
    var job: Job? = null

    suspend fun beat() {
        // With no torrent set, a beat is skipped, but the loop keeps running.
        val id = torrentId ?: return
        try {
            sendBeat(id)
        } catch (e: IOException) {
            // A missed beat is made up by the next one.
        }
    }

    suspend fun loop() {
        while (true) {
            beat()
            delay(INTERVAL_MS)
        }
    }

    fun stop() {
        job?.cancel()
        job = null
        val id = torrentId ?: return
        torrentId = null
        appScope.launch {
            try {
                sendLeave(id)
            } catch (e: IOException) {
                // The server drops an idle torrent by itself.
            }
        }
    }

    private companion object {
        const val INTERVAL_MS = 30_000L
    }
}
