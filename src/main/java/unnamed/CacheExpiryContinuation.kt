package unnamed

private const val ONE_MINUTE_MS = 60_000L
private const val THIRTY_SECONDS_MS = 30_000L

class CacheExpiryContinuation(
    private val value: Long?,
    private val session: Long,
    private val owner: TorrentPlaybackViewModel,
) {
    suspend fun run() {
        val key: String = owner.sessionKey
        val config: SessionConfig = owner.sessionConfig
        val now: Long = session
        val expires: Long? = value
        // Within the last minute the saved position is dropped; past 30 seconds it is saved.
        if (expires != null && now > expires - ONE_MINUTE_MS) {
            config.store.removePosition(key)
        } else if (now > THIRTY_SECONDS_MS) {
            config.store.savePosition(key, now)
        }
    }
}
