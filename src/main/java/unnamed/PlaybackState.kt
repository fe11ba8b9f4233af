/*
 * Holds everything the playback screen shows in one immutable value. For example, mask 254 sets
 * every bit except bit 0, so copy replaces only state. With a bit clear, passing null for state,
 * subtitleTracks or audioTracks throws NullPointerException at the !!.
 */
package unnamed

/** What the playback screen shows. */
data class PlaybackState(
    val state: PlaybackPhase,
    val currentItem: PlaybackItem?,
    val details: WatchResponse?,
    val isSeekUnavailable: Boolean,
    val message: String?,
    val subtitleTracks: List<TrackItem>,
    val audioTracks: List<TrackItem>,
    val event: UiEvent?,
) {
    companion object {
        /** copy for Java callers: each set bit of [mask] (bit 0 for [state] to bit 7 for [event]) keeps that field of [value]. */
        @JvmStatic
        fun copy(
            value: PlaybackState,
            state: PlaybackPhase?,
            currentItem: PlaybackItem?,
            details: WatchResponse?,
            isSeekUnavailable: Boolean,
            message: String?,
            subtitleTracks: List<TrackItem>?,
            audioTracks: List<TrackItem>?,
            event: UiEvent?,
            mask: Int,
        ): PlaybackState = PlaybackState(
            if (mask and 1 != 0) value.state else state!!,
            if (mask and 2 != 0) value.currentItem else currentItem,
            if (mask and 4 != 0) value.details else details,
            if (mask and 8 != 0) value.isSeekUnavailable else isSeekUnavailable,
            if (mask and 16 != 0) value.message else message,
            if (mask and 32 != 0) value.subtitleTracks else subtitleTracks!!,
            if (mask and 64 != 0) value.audioTracks else audioTracks!!,
            if (mask and 128 != 0) value.event else event,
        )
    }
}
