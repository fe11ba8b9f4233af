/*
 * Wraps the loop in withTimeoutOrNull, whose null on timeout becomes false.
 */
package unnamed

import java.io.IOException
import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Asks [condition] every [interval] until it holds (true), [cancelled] says to stop, or [timeout]
 * passes (false). A check that fails to get an answer counts as not yet.
 */
suspend fun pollUntil(
    condition: suspend () -> Boolean,
    cancelled: () -> Boolean,
    timeout: Duration,
    interval: Duration,
): Boolean = withTimeoutOrNull(timeout) {
    while (!cancelled()) {
        // Only IOException counts as not yet; any other exception from condition ends the poll
        // with that exception.
        if (try { condition() } catch (e: IOException) { false }) {
            return@withTimeoutOrNull true
        }
        delay(interval)
    }
    false
} ?: false
