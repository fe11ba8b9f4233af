package unnamed

private const val ONE_MINUTE_MS = 60_000L
private const val THIRTY_SECONDS_MS = 30_000L

class CacheExpiryContinuation(
    private val duration: Long?,
    private val position: Long,
    private val owner: TorrentPlaybackViewModel,
) {
    suspend fun run() {
        val key: String = owner.sessionKey
        val config: SessionConfig = owner.sessionConfig
        // Within the last minute the saved position is dropped; past 30 seconds it is saved.
        if (duration != null && position > duration - ONE_MINUTE_MS) {
            config.store.removePosition(key)
        } else if (position > THIRTY_SECONDS_MS) {
            config.store.savePosition(key, position)
        }
    }
}
