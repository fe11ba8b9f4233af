package unnamed

import kotlinx.serialization.Serializable

/** A title's playable items and its subtitles. */
@Serializable
data class WatchResponse(val items: List<PlaybackItem>, val subtitles: List<SubtitleTrack>)
