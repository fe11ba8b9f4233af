/*
 * Reads the server URL, the title kind and the id from the launch intent. It wires one HTTP
 * client, API, store and scope into a SessionConfig, and creates the playback view model for that
 * title. The view model sits in a ViewModelStore that is cleared when the activity is destroyed.
 * An update check runs in applicationScope. A release with a higher version code is handed, with
 * an AppRequest, to a BackgroundTaskContinuation.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.ViewModelStore
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import online.phimnet.tv.api.WatchKind

/**
 * The app's start. Its settings are intent extras: the server's base URL, the title's kind and id.
 * It builds the API, session and stores, the playback view model for the title, and checks for an
 * update.
 */
class MainActivity : Activity() {
    /**
     * Owned by this activity instance and cleared in onDestroy, so the view model lives no longer
     * than the activity.
     */
    private val viewModelStore = ViewModelStore()

    // Outlives the screen, so that progress saves and the heartbeat's leave complete.
    private val applicationScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * Only onCreate assigns it; reading it before onCreate throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: TorrentPlaybackViewModel
        private set
    /**
     * Stays null until an update starts; AppRequest receives this same flow.
     */
    val updateState = MutableStateFlow<UpdateState?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra makes checkNotNull throw IllegalStateException, and a malformed URL
        // makes toHttpUrl throw IllegalArgumentException; either ends onCreate.
        val baseUrl = checkNotNull(intent.getStringExtra(EXTRA_BASE_URL)) { "No server base URL" }.toHttpUrl()
        // A missing kind defaults to Movie, but valueOf must match an entry name exactly, so
        // "movie" in lowercase throws.
        val kind = WatchKind.valueOf(intent.getStringExtra(EXTRA_KIND) ?: WatchKind.Movie.name)
        // With no id extra, the title id is 1.
        val contentId = intent.getLongExtra(EXTRA_ID, 1L)
        // SessionStore and PlaybackPreferences share this file, so SessionStore.clear also erases
        // the last-played items.
        val prefs = getSharedPreferences("session", MODE_PRIVATE)
        val store = SessionStore(prefs)
        val httpClient = OkHttpClient()
        val userAgent = "TvPlayer/" + Build.VERSION.RELEASE
        // Built inside a lambda, so a token saved later and the current locale appear in the next
        // Session it returns.
        val api = TvApiService(httpClient, { Session(baseUrl, Locale.getDefault().toLanguageTag(), store.token) }, userAgent)
        val config = SessionConfig(httpClient, userAgent, api, applicationScope, PlaybackPreferences(prefs), store)
        viewModel = TorrentPlaybackViewModel(application, config, kind, contentId)
        viewModelStore.put("playback", viewModel)
        applicationScope.launch { checkForUpdate(config) }
    }

    override fun onDestroy() {
        // Clearing calls each stored view model's onCleared before the activity finishes
        // destroying.
        viewModelStore.clear()
        super.onDestroy()
    }

    /** Installs the server's release when it is newer than this app. */
    private suspend fun checkForUpdate(config: SessionConfig) {
        val release = try {
            config.api.getApp()
        } catch (e: IOException) {
            // A failed check is logged and the update is skipped; only IOException is caught here.
            Log.w("Updater", "update check failed", e)
            null
        } ?: return
        val info = packageManager.getPackageInfo(packageName, 0)
        @Suppress("DEPRECATION")
        val installed = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
        // For example, with version 5 installed, release 5 does nothing and release 6 starts the
        // update.
        if (release.versionCode > installed) {
            // Downloads go into an updates folder under the app's cache directory.
            val request = AppRequest(this, updateState, Downloader(config), File(cacheDir, "updates"))
            BackgroundTaskContinuation(request, release, 7).run(applicationScope)
        }
    }

    companion object {
        const val EXTRA_BASE_URL = "baseUrl"
        const val EXTRA_KIND = "kind"
        const val EXTRA_ID = "id"
    }
}
