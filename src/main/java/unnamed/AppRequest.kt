package unnamed

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import java.io.File
import kotlinx.coroutines.flow.MutableStateFlow

/** What a self-update needs: where it reports, how it downloads, where the APK goes, and its install. */
class AppRequest(
    val context: Context,
    val updateState: MutableStateFlow<UpdateState?>,
    val downloader: Downloader,
    val downloadDir: File,
) {
    /** Hands [file] to the system installer, which asks the user to confirm. */
    fun installApk(file: File) {
        val installer = context.packageManager.packageInstaller
        val sessionId = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
        )
        installer.openSession(sessionId).use { session ->
            session.openWrite("update.apk", 0, file.length()).use { output ->
                file.inputStream().use { it.copyTo(output) }
                session.fsync(output)
            }
            val intent = Intent(ACTION_INSTALLED).setPackage(context.packageName)
            val callback = PendingIntent.getBroadcast(context, sessionId, intent, PendingIntent.FLAG_IMMUTABLE)
            session.commit(callback.intentSender)
        }
    }

    private companion object {
        const val ACTION_INSTALLED = "unnamed.UPDATE_INSTALLED"
    }
}
