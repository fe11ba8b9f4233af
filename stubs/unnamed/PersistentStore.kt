// Stand-in for a single-process persistent store of one string in a file, locked through datastore's coordinator.
package unnamed

import androidx.datastore.core.InterProcessCoordinator
import androidx.datastore.core.createSingleProcessCoordinator
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.withContext

class PersistentStore(private val file: File) {
    val cache = StateCache()
    private val coordinator = createSingleProcessCoordinator(file)

    fun coordinator(): InterProcessCoordinator = coordinator

    /** Loads the file; a read failure propagates. */
    fun readAndInit() {
        cache.state = LoadedState(file.readText())
    }

    suspend fun transformAndWrite(transform: suspend (String) -> String, callerContext: CoroutineContext): String {
        val current = (cache.currentState() as LoadedState).value
        val next = withContext(callerContext) { transform(current) }
        if (next != current) {
            // Writes the file in place; datastore's file storage writes a scratch file and renames
            // it over this one.
            file.writeText(next)
            cache.state = LoadedState(next)
        }
        return next
    }
}
