/*
 * Plays one title's items through an ExoPlayer and publishes progress as a PlaybackState flow.
 * restartLoop fetches the title details and picks the remembered or first playable item.
 * loadStream then resolves a source, starts or pings the heartbeat and polls until the stream is
 * ready. It then builds the media item with subtitles and hands it to the player, moving the state
 * through Resolving and Buffering to Idle, or to Locked, Error or Timeout. Idle is the state
 * treated as "playing": progress reports, playItem's interruption logic and the ticker all check
 * for it. restartLoop and playFrom cancel loadJob before launching another, so one load runs at a
 * time.
 */
package unnamed

import android.app.Application
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.datasource.okhttp.OkHttpDataSource
import androidx.media3.exoplayer.DefaultLoadControl
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.extractor.DefaultExtractorsFactory
import com.google.common.collect.ImmutableList
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import online.phimnet.tv.api.WatchKind

class TorrentPlaybackViewModel(
    application: Application,
    val sessionConfig: SessionConfig,
    val watchKind: WatchKind,
    val contentId: Long,
) : ViewModel() {
    /**
     * The running load coroutine; each new load cancels it first so two loads never race to
     * configure the player.
     */
    var loadJob: Job? = null
    var retryCount: Int = 0
    /**
     * Reset to false on every loadStream, just before the subtitle list is rebuilt.
     */
    var defaultSubtitlePicked = false
    /**
     * Read when a stream starts; when true the stream is prepared but left paused.
     */
    var startPaused = false
    /**
     * Bumped on every emitEvent so that repeating the same event still yields a different state
     * value.
     */
    var eventVersion: Int = 0
    /**
     * Set when a locked item interrupts playback and seeking is possible; cleared by dismissLock.
     */
    var savedPosition: Long? = null
    val uiState = MutableStateFlow(
        PlaybackState(InitialState, null, null, false, null, emptyList(), emptyList(), null)
    )
    val uiStateFlow = uiState.asStateFlow()
    /**
     * Media is fetched through the session's OkHttp client with its user agent. Buffering keeps 30
     * to 120 seconds, needs 2.5 seconds to start and 5 after a rebuffer, and targets 144,179,200
     * bytes (137.5 MiB). Seek steps are 10 seconds.
     */
    val player: ExoPlayer = ExoPlayer.Builder(application)
        .setMediaSourceFactory(
            DefaultMediaSourceFactory(
                OkHttpDataSource.Factory(sessionConfig.httpClient).setUserAgent(sessionConfig.userAgent),
                DefaultExtractorsFactory(),
            )
        )
        .setLoadControl(
            DefaultLoadControl.Builder()
                .setBufferDurationsMs(30_000, 120_000, 2_500, 5_000)
                .setTargetBufferBytes(144_179_200)
                .build()
        )
        .setSeekBackIncrementMs(10_000)
        .setSeekForwardIncrementMs(10_000)
        .build()
    val heartBeatSession = HeartbeatSession(
        sessionConfig.api::heartbeat,
        sessionConfig.api::leave,
        viewModelScope,
        sessionConfig.applicationScope,
    )
    /**
     * For a contentId of 42 this is the watch kind's path followed by ":42"; it keys both the
     * remembered item and the stored position.
     */
    val sessionKey = "${watchKind.path}:$contentId"
    val playerListener = ReconnectHandler(this)

    init {
        // The listener is attached before the first load starts, so it sees every player event
        // from the start.
        player.addListener(playerListener)

        restartLoop()
        viewModelScope.launch {
            runProgressTicker()
        }
    }

    /**
     * Progress is reported first, while the player still holds its position; the player is
     * released last.
     */
    override fun onCleared() {
        reportProgress()
        heartBeatSession.stop()
        player.removeListener(playerListener)
        player.release()
    }

    /** Picks another item to offer in place of [item]. */
    fun alternativeTo(item: PlaybackItem): PlaybackItem? {
        // Passing null as the preferred id lets choosePlayableItem choose freely among the other
        // items; returns null when none qualifies.
        val items = uiState.value.details?.items ?: emptyList()
        return choosePlayableItem(null, items.filter { it.id != item.id })
    }

    fun playItem(item: PlaybackItem) {
        // A disabled item is shown as locked. If it interrupted playback (state was Idle), the
        // player is paused and the position kept unless seeking is unavailable. The lock is marked
        // resumable only in that case.
        if (!item.enabled) {
            val wasPlaying = uiState.value.state == IdleState
            if (wasPlaying) {
                player.playWhenReady = false
                if (!uiState.value.isSeekUnavailable) {
                    savedPosition = player.currentPosition
                }
            }
            uiState.update {
                it.copy(state = LockedState(item, requiredAccess(item), null, alternativeTo(item), wasPlaying))
            }
        } else {
            viewModelScope.launch {
                // The choice is remembered even when it turns out to be the item already playing.
                sessionConfig.preferences.setLastItem(sessionKey, item.id)
            }
            val current = uiState.value.currentItem
            // Reloads unless this exact item is already playing in Idle state. The current
            // position carries over, or 0 when the current stream cannot seek.
            if (current == null || item.id != current.id || uiState.value.state != IdleState) {
                playFrom(item, if (uiState.value.isSeekUnavailable) 0L else player.currentPosition, false)
                return
            }
        }
    }

    /**
     * Only a lock that interrupted playback can be dismissed back to Idle; the player stays paused
     * here and the saved position is dropped.
     */
    fun dismissLock() {
        val locked = uiState.value.state as? LockedState
        if (locked != null && locked.resumable) {
            savedPosition = null
            uiState.update { it.copy(state = IdleState) }
        }
    }

    fun restartLoop() {
        loadJob?.cancel(null)
        loadJob = viewModelScope.launch {
            // Saves the position of whatever was playing before its details are reloaded.
            reportProgress()
            // Loads the title and plays the item last played, or the first playable one, where it was left.
            val details = try {
                sessionConfig.api.getWatch(watchKind, contentId)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                uiState.update { it.copy(state = ErrorState(e)) }
                return@launch
            }
            uiState.update { it.copy(details = details) }
            val item = choosePlayableItem(sessionConfig.preferences.lastItem(sessionKey), details.items)
            if (item == null) {
                uiState.update { it.copy(state = ErrorState(IllegalStateException("No playable item"))) }
                return@launch
            }
            // Resumes from the stored position for this title, or from 0 when none is stored.
            loadStream(item, sessionConfig.store.position(sessionKey) ?: 0L, false)
        }
    }

    fun emitEvent(event: PlaybackEvent) {
        eventVersion++
        uiState.update { it.copy(event = UiEvent(event, eventVersion)) }
    }

    fun reportProgress() {
        // Only reports while in Idle, the playing state.
        if (uiState.value.state != IdleState) return
        val position = player.currentPosition
        val duration = player.duration
        val knownDuration = if (duration == C.TIME_UNSET) null else duration
        // Position and duration are read on the caller's thread. The report then runs in the
        // application scope so it survives the view model, which matters when called from
        // onCleared. An unknown duration is passed as null.
        sessionConfig.applicationScope.launch {
            CacheExpiryContinuation(knownDuration, position, this@TorrentPlaybackViewModel).run()
        }
    }

    suspend fun loadStream(item: PlaybackItem, startPositionMs: Long, transcode: Boolean) {
        uiState.update {
            it.copy(state = ResolvingState, currentItem = item, isSeekUnavailable = transcode, message = null)
        }
        val stream = try {
            sessionConfig.api.prepareSource(item.id)
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpException) {
            // 401, 402 and 403 become a lock with the matching requirement and the server message;
            // any other HTTP status is an error.
            val requirement = when (e.statusCode) {
                401 -> AccessRequirement.Member
                402 -> AccessRequirement.Upgrade
                403 -> AccessRequirement.Paid
                else -> null
            }
            uiState.update {
                it.copy(
                    state = if (requirement != null) {
                        LockedState(item, requirement, e.message, alternativeTo(item), false)
                    } else {
                        ErrorState(e)
                    }
                )
            }
            return
        } catch (e: Exception) {
            uiState.update { it.copy(state = ErrorState(e)) }
            return
        }

        // Start the heartbeat, or ping right away when the torrent changed.
        val heartbeat = heartBeatSession
        // Only true when an earlier torrent id exists and differs, so the first load never counts
        // as a change.
        val torrentChanged = heartbeat.torrentId != null && heartbeat.torrentId != stream.torrentId
        heartbeat.torrentId = stream.torrentId
        val heartbeatJob = heartbeat.job
        // With a live heartbeat loop, only a torrent change triggers an immediate beat; otherwise
        // a fresh loop is started, first time or after the old one ended.
        if (heartbeatJob != null && heartbeatJob.isActive) {
            if (torrentChanged) {
                heartbeat.scope.launch { heartbeat.beat() }
            }
        } else {
            heartbeat.job = heartbeat.scope.launch { heartbeat.loop() }
        }

        uiState.update { it.copy(state = BufferingState) }
        // Checks stream readiness and stops once viewModelScope is no longer active, given 60 and
        // 1 second durations; false leads to TimeoutState.
        val ready = pollUntil(
            { sessionConfig.api.isStreamReady(stream) },
            { !viewModelScope.isActive },
            60.seconds,
            1.seconds,
        )
        if (!ready) {
            uiState.update { it.copy(state = TimeoutState) }
            return
        }

        defaultSubtitlePicked = false
        val subtitles = uiState.value.details?.subtitles ?: emptyList()
        // The label falls back to the name, then gets the language name prefixed. For example,
        // language "fr" with label "Forced" becomes "French · Forced" under an English locale, and
        // a blank label with name gives just "French". Format "srt" maps to SubRip; every other
        // format is sent as WebVTT.
        val subtitleConfigurations = subtitles.map { subtitle ->
            val language = subtitle.language
            val uri = Uri.parse(sessionConfig.api.buildUrl("api/subtitles/" + subtitle.id + "/file").toString())
            var label = subtitle.label
            if (label.isBlank()) {
                label = subtitle.name
            }
            val languageName = displayLanguage(language)
            if (languageName != null) {
                label = if (label.isBlank()) languageName else "$languageName \u00b7 $label"
            }
            MediaItem.SubtitleConfiguration.Builder(uri)
                .setId("phimnet-sub-" + subtitle.id)
                .setMimeType(
                    if (subtitle.format.lowercase(Locale.ROOT) == "srt") "application/x-subrip" else "text/vtt"
                )
                .setLanguage(if (language.isBlank()) null else language)
                .setLabel(label)
                .build()
        }

        val mode = if (transcode) StreamMode.Compatibility else StreamMode.Direct
        val query = when (mode) {
            StreamMode.Direct -> "raw=1"
            StreamMode.Compatibility -> "transcode=1"
        }
        // A trailing slash on the base is trimmed. Base "B/", torrent 7 and file 2 give
        // "B/api/torrents/7/files/2/stream?raw=1".
        val streamUri = Uri.parse(
            stream.baseUrl.trimEnd('/') + "/api/torrents/" + stream.torrentId +
                "/files/" + stream.fileIndex + "/stream?" + query
        )
        val mediaItem = MediaItem.Builder()
            .setUri(streamUri)
            .setSubtitleConfigurations(subtitleConfigurations)
            .build()
        // Transcoded streams always start from the beginning.
        val startMs = if (transcode) 0L else startPositionMs.coerceAtLeast(0L)
        player.setMediaItem(mediaItem, startMs)
        player.prepare()
        player.playWhenReady = !startPaused
        // Idle is set only after the stream has been handed to the player.
        uiState.update { it.copy(state = IdleState) }
    }

    /** Reports playback progress every ten seconds while playing. */
    suspend fun runProgressTicker() {
        // The first report comes ten seconds after creation, and reports are made only while Idle
        // and actually playing.
        delay(10_000L)
        while (true) {
            if (uiState.value.state == IdleState && player.isPlaying) {
                reportProgress()
            }
            delay(10_000L)
        }
    }

    fun seekBy(delta: Long) {
        // Transcoded streams cannot seek, so an event is emitted instead.
        if (uiState.value.isSeekUnavailable) {
            emitEvent(PlaybackEvent.SeekUnavailable)
            return
        }
        val duration = player.duration
        val upperBound = if (duration != C.TIME_UNSET) duration else Long.MAX_VALUE
        // Clamped to the stream: at 5,000 ms with a delta of -10,000 the target is 0. An unknown
        // duration leaves no upper limit.
        val target = (player.currentPosition + delta).coerceIn(0L, upperBound)
        player.seekTo(target)
    }

    fun selectTrack(id: String?, type: Int) {
        val builder = player.trackSelectionParameters.buildUpon()
        if (id != null) {
            // Tracks are matched by format id, or by the same "g<group>:t<track>" fallback that
            // buildTrackItems creates. Group indexes count all groups, as there, and an unknown id
            // leaves the selection unchanged.
            val match = player.currentTracks.entries.withIndex().firstNotNullOfOrNull { (groupIndex, group) ->
                if (group.type == type) {
                    (0 until group.length).firstOrNull { trackIndex ->
                        val format = group.getTrackFormat(trackIndex)
                        (format.id ?: "g$groupIndex:t$trackIndex") == id
                    }?.let { group to it }
                } else {
                    null
                }
            } ?: return
            builder.setTrackTypeDisabled(type, false)
            builder.setOverrideForType(TrackSelectionOverride(match.first.mediaTrackGroup, ImmutableList.of(match.second)))
        } else {
            // A null id turns the whole track type off.
            builder.setTrackTypeDisabled(type, true)
        }
        player.trackSelectionParameters = builder.build()
    }

    fun playFrom(item: PlaybackItem, positionMs: Long, transcode: Boolean) {
        // Cancels any pending load so only this item's stream reaches the player.
        loadJob?.cancel(null)
        loadJob = viewModelScope.launch {
            loadStream(item, positionMs, transcode)
        }
    }

    fun togglePlayPause() {
        // Keyed on isPlaying, so while buffering with playWhenReady already true this sets it true
        // again.
        if (player.isPlaying) {
            player.playWhenReady = false
            return
        }
        player.playWhenReady = true
    }

    companion object {
        @JvmStatic
        fun buildTrackItems(tracks: ConstraintSet, type: Int): ArrayList<TrackItem> {
            // Group indexes come from the full list before filtering, keeping fallback ids stable
            // across track types.
            val groups = tracks.entries.withIndex().filter { it.value.mediaTrackGroup.type == type }
            val items = ArrayList<TrackItem>()
            for ((groupIndex, trackGroup) in groups) {
                val groupItems = (0 until trackGroup.length)
                    .filter { trackGroup.isTrackSupported(it) }
                    .map { trackIndex ->
                        val format = trackGroup.getTrackFormat(trackIndex)
                        val id = format.id ?: "g$groupIndex:t$trackIndex"
                        val languageName = format.language?.let { displayLanguage(it) }
                        val label = format.label
                        // A label lacking the language name gets it prefixed ("French ·
                        // Commentary"). A missing label falls back to the language name, then to a
                        // channel count for audio ("6ch"), then to "#" plus the format id or "?".
                        // Otherwise the label is used alone.
                        val description = if (label != null && languageName != null && !label.contains(languageName)) {
                            "$languageName \u00b7 $label"
                        } else if (label == null) {
                            languageName
                                ?: if (type == C.TRACK_TYPE_AUDIO && format.channelCount > 0) {
                                    "${format.channelCount}ch"
                                } else {
                                    "#" + (format.id ?: "?")
                                }
                        } else {
                            label
                        }
                        TrackItem(id, description, trackGroup.isTrackSelected(trackIndex))
                    }
                items.addAll(groupItems)
            }
            return items
        }

        /** Returns the localized language name for [tag], or the tag itself when none is known. */
        @JvmStatic
        fun displayLanguage(tag: String): String? {
            // Blank and "und" tags give null. A tag the locale cannot name, or names as itself, is
            // returned unchanged. Otherwise the name is capitalized, so "fr" under a French
            // default locale gives "Français".
            if (tag.isBlank() || tag == "und") return null
            val name = Locale.forLanguageTag(tag).getDisplayLanguage(Locale.getDefault())
            val language = if (!name.isBlank() && name != tag) name else null
            if (language == null) return tag
            return language.replaceFirstChar { it.titlecase(Locale.getDefault()) }
        }
    }
}
