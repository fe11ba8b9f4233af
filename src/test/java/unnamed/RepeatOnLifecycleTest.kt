/*
 * Checks that repeatOnLifecycle runs the block each time the lifecycle reaches STARTED or above
 * and cancels it when the lifecycle drops below. The log marks each start with + and each
 * cancellation with -. The call returns once the lifecycle is destroyed. On an already destroyed
 * lifecycle, it never runs the block and leaves no observer registered.
 */
package unnamed

import androidx.lifecycle.Lifecycle.State.*
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.*
import org.junit.Assert.*
import org.junit.Test

class RepeatOnLifecycleTest {
    @Test fun repeats() = runTest {
        // createUnsafe skips the main-thread checks, so the coroutine test thread can change
        // states.
        val reg = object : LifecycleOwner { override val lifecycle = LifecycleRegistry.createUnsafe(this) }.lifecycle
        reg.currentState = CREATED
        val log = StringBuilder()
        val call = launch { repeatOnLifecycle(reg, STARTED, this) { log.append('+'); try { awaitCancellation() } finally { log.append('-') } } }
        for ((state, seen) in listOf(CREATED to "", STARTED to "+", CREATED to "+-", RESUMED to "+-+", DESTROYED to "+-+-")) {
            reg.currentState = state
            runCurrent()
            assertEquals(seen, "$log")
        }
        assertTrue(call.isCompleted)
        repeatOnLifecycle(reg, STARTED, this) { fail() }
        assertEquals(0, reg.observerCount)
    }
}
