/*
 * Installs a downloaded APK through a PackageInstaller session. It copies the file into the
 * session and registers a non-exported receiver for the result. It then commits with a
 * PendingIntent that targets that receiver. When the installer reports that the user must act, the
 * receiver starts the installer's confirmation activity and stays registered. Any other status
 * unregisters it. The class also carries the update state flow, the downloader and the download
 * directory that MainActivity hands over with it.
 */
package unnamed

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInstaller
import android.os.Build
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
        // MODE_FULL_INSTALL makes the session hold a complete APK rather than splits that add to
        // the installed one.
        val sessionId = installer.createSession(
            PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL),
        )
        // use closes the session when the block ends, which is after commit has passed it to the
        // system.
        installer.openSession(sessionId).use { session ->
            session.openWrite("update.apk", 0, file.length()).use { output ->
                file.inputStream().use { it.copyTo(output) }
                // fsync flushes the written bytes to storage before the session is committed.
                session.fsync(output)
            }
            val receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // A broadcast without a status reads as a failure, so it also unregisters the
                    // receiver.
                    val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE)
                    // The pending-action broadcast comes before the final result, so only a later
                    // status removes the receiver.
                    if (status != PackageInstaller.STATUS_PENDING_USER_ACTION) {
                        context.unregisterReceiver(this)
                        return
                    }
                    // The installer asks the user through its activity, which the app starts.
                    @Suppress("DEPRECATION")
                    val confirm = intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT) ?: return
                    context.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                }
            }
            val filter = IntentFilter(ACTION_INSTALLED)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // Registered on the application context, so the receiver outlives an activity
                // passed in as context, as MainActivity does.
                context.applicationContext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED)
            } else {
                context.applicationContext.registerReceiver(receiver, filter)
            }
            // setPackage makes the broadcast explicit to this app, so it can reach the
            // non-exported receiver.
            val intent = Intent(ACTION_INSTALLED).setPackage(context.packageName)
            // Mutable, so that the installer can add the status and its confirmation to it.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            // Using sessionId as the request code keeps each session's PendingIntent distinct.
            val callback = PendingIntent.getBroadcast(context, sessionId, intent, flags)
            // The result comes back as the intent above, with the installer's status and extras
            // added.
            session.commit(callback.intentSender)
        }
    }

    private companion object {
        const val ACTION_INSTALLED = "unnamed.UPDATE_INSTALLED"
    }
}
