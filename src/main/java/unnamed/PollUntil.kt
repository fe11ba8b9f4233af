package unnamed

import kotlin.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Asks [condition] every [interval] until it holds (true), [cancelled] says to stop, or [timeout]
 * passes (false).
 */
suspend fun pollUntil(
    condition: suspend () -> Boolean,
    cancelled: () -> Boolean,
    timeout: Duration,
    interval: Duration,
): Boolean = withTimeoutOrNull(timeout) {
    while (!cancelled()) {
        if (condition()) {
            return@withTimeoutOrNull true
        }
        delay(interval)
    }
    false
} ?: false
