package unnamed

import kotlinx.coroutines.CoroutineScope
import okhttp3.OkHttpClient

/** What the playback and update code share: the HTTP client, the API and the local stores. */
class SessionConfig(
    val httpClient: OkHttpClient,
    val userAgent: String,
    val api: TvApiService,
    val applicationScope: CoroutineScope,
    val preferences: PlaybackPreferences,
    val store: SessionStore,
)
