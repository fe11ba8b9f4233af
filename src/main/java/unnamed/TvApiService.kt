/*
 * Wraps the TV backend's HTTP API for coroutine callers. Each call builds a URL from the session's
 * base URL, and buildRequest adds the user agent, the locale and an optional bearer token. execute
 * then runs the request on the IO dispatcher and either decodes the JSON body or throws
 * HttpException. Some methods catch chosen status codes and turn them into values. The session is
 * read again for every URL and every request, so a changed session applies from the next call on.
 */
package unnamed

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.HttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import online.phimnet.tv.api.WatchKind

class TvApiService(
    private val httpClient: OkHttpClient,
    private val sessionProvider: SessionProvider,
    private val userAgent: String,
) {

    // A missing app record (404) is reported as null.
    suspend fun getApp(): AppRelease? = try {
        val url = sessionProvider.get().httpUrl.newBuilder().addPathSegments("api/tv/v1/app").build()
        execute(
            buildRequest(url).get().build(),
            AppRelease.Companion.serializer(),
        )
    } catch (e: HttpException) {
        // Only 404 becomes null; any other status is rethrown so callers still see auth or server
        // failures.
        if (e.statusCode == 404) {
            null
        } else {
            throw e
        }
    }

    // A 400 response carries the device-flow polling state in its message.
    suspend fun requestDeviceToken(deviceName: String): DeviceTokenPollResult = try {
        val url = buildUrl("api/tv/v1/device/token")
        val json = serialize(
            DeviceCodeRequest.serializer(),
            DeviceCodeRequest(deviceName),
        )
        execute(
            buildRequest(url).post(json.toRequestBody(jsonMediaType)).build(),
            DeviceTokenResponse.serializer(),
        ).let(DeviceTokenPollResult::PollSuccess)
    } catch (e: HttpException) {
        if (e.statusCode == 400) {
            // Any other 400 message, including an empty one, maps to PollFailed, while non-400
            // codes propagate to the caller.
            when (e.message) {
                "authorization_pending" -> DeviceTokenPollResult.AuthorizationPending
                "slow_down" -> DeviceTokenPollResult.SlowDown
                else -> DeviceTokenPollResult.PollFailed
            }
        } else {
            throw e
        }
    }

    suspend fun getGenres(): List<Genre> =
        execute(
            buildRequest(sessionProvider.get().httpUrl.newBuilder().addPathSegments("api/tv/v1/genres").build())
                .get()
                .build(),
            GenresResponse.serializer(),
        ).genres

    suspend fun getCurrentUser(): UserProfile =
        execute(
            buildRequest(sessionProvider.get().httpUrl.newBuilder().addPathSegments("api/tv/v1/me").build())
                .get()
                .build(),
            UserProfile.serializer(),
        )

    // Posts an optional JSON body; the response body is not decoded.
    suspend fun postJson(path: String, body: Any?, bodySerializer: kotlinx.serialization.KSerializer<Any>?) {
        // If either the body or the serializer is null, an empty string is posted under the JSON
        // media type, which is what heartbeat and leave send.
        val json = if (body == null || bodySerializer == null) "" else serialize(bodySerializer, body)
        val request = buildRequest(buildUrl(path)).post(json.toRequestBody(jsonMediaType)).build()
        withContext(Dispatchers.IO) {
            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) {
                    // The error body is read into the exception; a null body becomes an empty
                    // string.
                    throw HttpException(response.code, response.message, response.body?.string().orEmpty())
                }
            }
        }
    }

    suspend fun prepareSource(sourceId: Long): PrepareResponse =
        execute(
            buildRequest(buildUrl("api/sources/$sourceId/prepare"))
                .post("".toRequestBody(jsonMediaType))
                .build(),
            PrepareResponse.serializer(),
        )

    /** Keeps the server's torrent alive while it is watched. */
    suspend fun heartbeat(torrentId: String) = postJson("api/torrents/$torrentId/heartbeat", null, null)

    /** Tells the server the torrent is no longer watched. */
    suspend fun leave(torrentId: String) = postJson("api/torrents/$torrentId/leave", null, null)

    /** Whether the server can stream the prepared file yet. */
    suspend fun isStreamReady(stream: PrepareResponse): Boolean =
        execute(
            buildRequest(buildUrl("api/torrents/${stream.torrentId}/files/${stream.fileIndex}/status")).get().build(),
            JsonObject.serializer(),
        )["ready"]?.jsonPrimitive?.boolean == true

    /**
     * kind.path selects the route segment, so for example a path of "movie" with id 7 requests
     * api/tv/v1/watch/movie/7.
     */
    suspend fun getWatch(kind: WatchKind, id: Long): WatchResponse =
        execute(
            buildRequest(
                sessionProvider.get().httpUrl.newBuilder()
                    .addPathSegments("api/tv/v1/watch/${kind.path}/$id")
                    .build(),
            )
                .get()
                .build(),
            WatchResponse.serializer(),
        )

    /**
     * addPathSegments splits on slashes, so "api/sources/5/prepare" is appended as four encoded
     * segments after the session's base path.
     */
    fun buildUrl(path: String): HttpUrl =
        sessionProvider.get().httpUrl.newBuilder().addPathSegments(path).build()

    private fun buildRequest(url: HttpUrl): Request.Builder {
        val session = sessionProvider.get()
        return Request.Builder()
            .url(url)
            .header("User-Agent", userAgent)
            .header("X-Phimnet-Locale", session.locale)
            .apply {
                // The Authorization header is added only when the session holds a token, so
                // requests without one go out with no credentials.
                session.token?.let { header("Authorization", "Bearer $it") }
            }
    }

    private suspend fun <T> execute(
        request: Request,
        serializer: kotlinx.serialization.KSerializer<T>,
    ): T = withContext(Dispatchers.IO) {
        // use closes the response on every path, including when an exception is thrown inside the
        // block.
        httpClient.newCall(request).execute().use { response ->
            val body = response.body.string().ifEmpty { null }
            // The body has already been read, so an error response still carries its text in the
            // exception.
            if (!response.isSuccessful) {
                throw HttpException(response.code, response.message, body.orEmpty())
            }
            // A successful response with an empty body, such as a 204, is still reported as
            // HttpException with the success code and "Empty response body".
            body?.let { json.decodeFromString(serializer, it) }
                ?: throw HttpException(response.code, "Empty response body", "")
        }
    }

    private companion object {
        // Fields the app doesn't read are ignored, so the server may add more.
        val json = Json { ignoreUnknownKeys = true }

        val jsonMediaType = "application/json".toMediaType()

        /**
         * Uses the same lenient Json instance as decoding, so requests and responses share one
         * configuration.
         */
        fun <T> serialize(serializer: kotlinx.serialization.KSerializer<T>, value: T): String =
            json.encodeToString(serializer, value)
    }
}
