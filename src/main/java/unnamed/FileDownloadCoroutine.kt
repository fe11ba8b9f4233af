/*
 * Downloads a release to a side file, then runs a block tied to lifecycle events. downloadFile
 * streams the HTTP body into the side file while feeding a SHA-256 digest and reporting progress.
 * Only after the byte count and hash match the release does it move the side file onto the target.
 * repeatOnLifecycle suspends while an observer, given the enter and exit events for the requested
 * state, a shared job holder, a mutex, the continuation and the block, is registered on the
 * lifecycle. Its finally step cancels any job stored in the holder and removes the observer.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import okhttp3.Request
import okhttp3.coroutines.executeAsync

internal suspend fun downloadFile(
    scope: CoroutineScope, file: File, release: AppRelease, config: SessionConfig, listener: (Float) -> Unit
): File {
    val expected = release.size
    file.parentFile?.mkdirs()
    // The download goes to a side file that is only moved into place once size and hash match.
    val temp = File("${file.path}.part")
    try {
        val requestBuilder = Request.Builder()
        requestBuilder.url(release.downloadUrl)
        requestBuilder.header("User-Agent", config.userAgent)
        val request = requestBuilder.build()
        val call = config.httpClient.newCall(request)
        call.executeAsync().use { response ->
            if (!response.isSuccessful) {
                throw IOException("HTTP ${response.code}")
            }
            val digest = MessageDigest.getInstance("SHA-256")
            var received = 0L
            response.body.source().inputStream().use { stream ->
                FileOutputStream(temp).use { output ->
                    val buffer = ByteArray(65536)
                    while (true) {
                        // Checked once per chunk, so cancelling the scope ends the loop, and the
                        // finally block deletes the partial file.
                        scope.coroutineContext.ensureActive()
                        val count = stream.read(buffer)
                        if (count < 0) {
                            break
                        }
                        received += count
                        // Checked before the chunk is written, so the side file never grows past
                        // the promised size.
                        if (received > expected) {
                            throw UpdateRejectedException("more than the $expected bytes promised")
                        }
                        digest.update(buffer, 0, count)
                        output.write(buffer, 0, count)
                        // Progress is a fraction of the promised size: 32768 of 65536 bytes
                        // reports 0.5.
                        listener(received.toFloat() / expected)
                    }
                }
            }
            // Catches a body that ended early, which the loop above accepts.
            if (received != expected) {
                throw UpdateRejectedException("got $received bytes, expected $expected")
            }
            // Lowercase hex with two characters per byte, compared case-sensitively, so
            // release.sha256 must also be lowercase.
            val result = digest.digest().joinToString("") { "%02x".format(it) }
            if (result != release.sha256) {
                throw UpdateRejectedException("SHA-256 $result, expected ${release.sha256}")
            }
        }
        // The old file is removed first so the rename does not land on an existing target.
        if (file.exists()) {
            file.delete()
        }
        if (!temp.renameTo(file)) {
            throw IOException("could not move the download into place")
        }
        return file
    } finally {
        // After a successful rename the side file is gone, so this only cleans up after a failure.
        temp.delete()
    }

}
suspend fun repeatOnLifecycle(
    lifecycle: Lifecycle,
    state: Lifecycle.State,
    scope: CoroutineScope,
    block: ResultContinuation
) {
    // A destroyed lifecycle emits no further events, so nothing could ever start the block.
    if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
        return
    }
    // Shared with the observer so the finally step can cancel whatever job it stored.
    val launchedJob = Ref.ObjectRef<Job?>()
    var observer: LifecycleEventObserver? = null
    try {
        suspendCancellableCoroutine<Unit> { cont ->
            // Events that start and stop the block for the requested state.
            var enter: Lifecycle.Event? = null
            var exit: Lifecycle.Event? = null
            // INITIALIZED and DESTROYED leave both events null.
            when (state) {
                Lifecycle.State.CREATED -> {
                    enter = Lifecycle.Event.ON_CREATE
                    exit = Lifecycle.Event.ON_DESTROY
                }
                Lifecycle.State.STARTED -> {
                    enter = Lifecycle.Event.ON_START
                    exit = Lifecycle.Event.ON_STOP
                }
                Lifecycle.State.RESUMED -> {
                    enter = Lifecycle.Event.ON_RESUME
                    exit = Lifecycle.Event.ON_PAUSE
                }
                else -> {}
            }
            val created = LifecycleObserverImpl(enter, launchedJob, scope, exit, cont, Mutex(), block)
            observer = created
            lifecycle.addObserver(created)
        }
    } finally {
        // Also runs when the caller is cancelled, which is what usually ends the suspension.
        launchedJob.element?.cancel(null)
        observer?.let(lifecycle::removeObserver)
    }
}
