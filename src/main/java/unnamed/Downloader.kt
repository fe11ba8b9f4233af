/*
 * Moves a release download onto the IO dispatcher, so a caller on the main thread is not blocked
 * while downloadFile runs.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Downloads a release's APK with the app's HTTP client. */
class Downloader(private val config: SessionConfig) {
    suspend fun download(update: AppRelease, file: File, progress: (Float) -> Unit): File =
        withContext(Dispatchers.IO) {
            downloadFile(this, file, update, config, progress)
        }
}
