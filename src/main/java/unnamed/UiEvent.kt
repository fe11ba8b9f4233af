package unnamed

/** [event] with the version that makes each emission distinct. */
data class UiEvent(val event: PlaybackEvent, val version: Int)
