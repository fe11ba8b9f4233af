// Stand-in for Media3's ExoPlayer: it keeps the media item, start position, play/pause, position,
// track parameters and listeners it is given, and decodes nothing. The loaded media's duration and
// tracks are set by whoever plays the part of the media.
package androidx.media3.exoplayer

import android.content.Context
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import java.util.concurrent.CopyOnWriteArrayList
import unnamed.ConstraintSet
import unnamed.WatchHandler

class ExoPlayer private constructor(
    val mediaSourceFactory: DefaultMediaSourceFactory?,
    val loadControl: DefaultLoadControl?,
    val seekBackIncrementMs: Long,
    val seekForwardIncrementMs: Long,
) {
    class Builder(private val context: Context) {
        private var mediaSourceFactory: DefaultMediaSourceFactory? = null
        private var loadControl: DefaultLoadControl? = null
        private var seekBackIncrementMs = 5_000L
        private var seekForwardIncrementMs = 15_000L

        fun setMediaSourceFactory(factory: DefaultMediaSourceFactory) = apply { mediaSourceFactory = factory }

        fun setLoadControl(control: DefaultLoadControl) = apply { loadControl = control }

        fun setSeekBackIncrementMs(ms: Long) = apply { seekBackIncrementMs = ms }

        fun setSeekForwardIncrementMs(ms: Long) = apply { seekForwardIncrementMs = ms }

        fun build() = ExoPlayer(mediaSourceFactory, loadControl, seekBackIncrementMs, seekForwardIncrementMs)
    }

    val listeners = CopyOnWriteArrayList<WatchHandler>()
    var mediaItem: MediaItem? = null
        private set
    var playWhenReady = false
    var currentPosition = 0L
        private set
    var duration = C.TIME_UNSET
    var currentTracks: ConstraintSet = ConstraintSet.EMPTY
    var trackSelectionParameters = DefaultTrackSelector.Parameters(emptySet(), emptyMap())
    var isPrepared = false
        private set
    /**
     * True as soon as prepare() follows playWhenReady; Media3 reports playing only once the player
     * is ready with nothing suppressing playback.
     */
    val isPlaying: Boolean
        get() = playWhenReady && isPrepared

    /**
     * Listeners are stored but never notified here, whereas Media3 calls them on state, position
     * and track changes.
     */
    fun addListener(listener: WatchHandler) {
        listeners.add(listener)
    }

    fun removeListener(listener: WatchHandler) {
        listeners.remove(listener)
    }

    fun setMediaItem(item: MediaItem, startPositionMs: Long) {
        mediaItem = item
        currentPosition = startPositionMs
        isPrepared = false
    }

    fun prepare() {
        isPrepared = true
    }

    fun seekTo(positionMs: Long) {
        currentPosition = positionMs
    }

    fun release() {
        isPrepared = false
    }
}
