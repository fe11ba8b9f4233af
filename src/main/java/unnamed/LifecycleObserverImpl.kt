/*
 * Drives a block by lifecycle events. Each enter event launches the block in scope, and each exit
 * event cancels the running launch. ON_DESTROY resumes the suspended caller so that it can return.
 * launchedJob is a shared Ref that holds the current launch across events. The mutex makes each
 * new launch wait until the previous block has finished cancelling.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** The block that repeatOnLifecycle runs. */
typealias ResultContinuation = suspend CoroutineScope.() -> Unit

/**
 * repeatOnLifecycle's observer: launches [block] on [enter], cancels it on [exit], and resumes the
 * waiting call when the lifecycle is destroyed.
 */
class LifecycleObserverImpl(
    private val enter: Lifecycle.Event?,
    private val launchedJob: Ref.ObjectRef<Job?>,
    private val scope: CoroutineScope,
    private val exit: Lifecycle.Event?,
    private val cont: CancellableContinuation<Unit>,
    private val mutex: Mutex,
    private val block: ResultContinuation,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Separate checks: for CREATED the exit event is ON_DESTROY, which must both cancel and resume.
        if (event == enter) {
            // The mutex keeps a relaunched block from overlapping one that is still finishing.
            launchedJob.element = scope.launch { mutex.withLock { coroutineScope { block() } } }
        }
        if (event == exit) {
            launchedJob.element?.cancel()
            // Cleared, so a later exit event has nothing left to cancel.
            launchedJob.element = null
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            // ON_DESTROY arrives once per lifecycle, so the continuation is resumed only once.
            cont.resume(Unit)
        }
    }
}
