/*
 * Tests one BackgroundTaskContinuation kind at a time through the run helper. The helper builds
 * the continuation from two arguments and a kind byte and runs it in the calling scope. runTest
 * supplies virtual time, so delays and advanceTimeBy take no real time.
 */
package unnamed

import androidx.compose.runtime.MonotonicFrameClock
import java.io.File
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.*
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.test.*
import org.junit.Assert.*
import org.junit.Test

class BackgroundTaskContinuationTest {
    /**
     * Arguments are Any? because each kind expects different ones; the kind is narrowed to the
     * byte the constructor takes.
     */
    private suspend fun CoroutineScope.run(d: Any?, l: Any?, kind: Int) = BackgroundTaskContinuation(d, l, kind.toByte()).run(this)

    @Test fun mirrorAfterFrame() = runTest {
        var frames = 0
        val clock = object : MonotonicFrameClock {
            // The fake clock runs each frame at time 0 at once and counts it.
            override suspend fun <R> withFrameNanos(onFrame: (Long) -> R) = onFrame(0L).also { frames++ }
        }
        val store = LocalStore()
        withContext(clock) {
            // The asserts inside the flow show the order: one frame passes before collection, and
            // each value is in store by the time emit returns.
            run(StateSource { flow { assertEquals(1, frames); for (i in 1..3) { emit(i); assertEquals(i, store.value) } } }, store, 0)
            // A source that yields no flow must still let the run return.
            run(StateSource { null }, store, 0)
        }
    }

    @Test fun blink() = runTest {
        val s = BlinkState(true)
        val t = BlinkState(false)
        fun alphas() = listOf(s.alpha.floatValue, t.alpha.floatValue)
        val a = launch { run(null, s, 1) }
        val c = launch { run(null, t, 1) }
        // s starts at 1 and toggles every 500 ms; t, created with false, stays at 1.
        for (alpha in listOf(1f, 0f, 1f, 0f)) { runCurrent(); assertEquals(listOf(alpha, 1f), alphas()); advanceTimeBy(500) }
        // Passing a's job as the first argument makes the new run cancel it first.
        val b = launch { run(a, s, 1) }
        runCurrent()
        assertTrue(a.isCancelled && s.alpha.floatValue == 1f) // after a's reset
        b.cancel(); c.cancel(); runCurrent()
        // A cancelled blink leaves its alpha at 0.
        assertEquals(listOf(0f, 0f), alphas())
    }

    @Test fun update() = runTest {
        val f = File.createTempFile("store", null).apply { writeText("a"); deleteOnExit() }
        val store = PersistentStore(f)
        var locked = false
        suspend fun update(s: String, last: StoreState?) =
            run(store, UpdateRequest({ locked = !store.coordinator().tryLock { it }; it + s }, EmptyCoroutineContext, last), 2)
        assertEquals("ab", update("b", UninitializedState)) // read again first
        assertEquals("abc", update("c", null))
        // tryLock failing inside the transform shows that the update held the lock.
        assertTrue(locked)
        assertEquals("abc", f.readText())
        val e = IOException()
        // A failed read or a closed store makes update throw that same exception, not a wrapper.
        for (state in listOf(ReadFailedState(e), ClosedState(e))) {
            store.cache.state = state
            assertSame(e, runCatching { update("d", null) }.exceptionOrNull())
        }
    }

    @Test fun events() = runTest {
        val ch = Channel<Any?>(2)
        ch.send("press"); ch.send("release")
        val calls = mutableListOf<Any?>()
        val other = CoroutineScope(Job())
        val h = InteractionHandler(ch, DpDensity(2f), "T") { t, e, six, one ->
            calls.addAll(listOf(t, e, six, one)); if (e == "release") other.cancel()
        }
        // A job is set first, so the test can see the run clear it when the loop ends.
        h.job = Job()
        other.run(null, h, 3) // the loop ends, uncancelled, with its scope
        // Each event yields one call with the tag, the event and two numbers.
        assertEquals(listOf("T", "press", 12f, 2f, "T", "release", 12f, 2f), calls)
        assertNull(h.job)
        // Both queued events were consumed above, so this run waits until cancelled, and the
        // cancel also clears job.
        h.job = launch { run(null, h, 3) }
        runCurrent()
        h.job!!.cancelAndJoin()
        assertNull(h.job)
    }

    @Test fun forward() = runTest {
        val ch = Channel<Any?>(5).apply { (1..5).forEach { trySend(it) } }
        val got = mutableListOf<Any?>()
        val n = AtomicInteger(3)
        // With n at 3, only the first three of the five queued items reach got.
        val forwarder = ChannelForwarder(lazyOf(n), this, { got += it }, ch)
        run(null, forwarder, 5)
        assertEquals(listOf(1, 2, 3), got)
        // Running the same forwarder again throws IllegalStateException.
        assertTrue(runCatching { run(null, forwarder, 5) }.exceptionOrNull() is IllegalStateException)
    }

    @Test fun followUp() = runTest {
        val job = launch { delay(20) }
        var done = false
        // The action runs only after the given job has completed, so done ends up true.
        run(job, FollowUpAction { done = job.isCompleted }, 6)
        assertTrue(done)
    }

    @Test fun refresh() = runTest {
        val other = CoroutineScope(Job())
        val times = mutableListOf<Long>()
        // The first refresh runs at once, then one every 1000 ms of virtual time; cancelling the
        // scope on the third call ends the run.
        other.run(null, PeriodicRefresher(1000) { times += currentTime; if (times.size == 3) other.cancel() }, 9)
        assertEquals(listOf(0L, 1000L, 2000L), times)
    }
}
