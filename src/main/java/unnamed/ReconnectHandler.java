/*
 * Reacts to player callbacks on behalf of a TorrentPlaybackViewModel. Track changes may switch to
 * compatibility mode, pick the default subtitle and publish track lists. Errors lead to
 * re-preparing, compatibility mode or failure, and state changes reset retries or report progress.
 * All state is read from the view model's uiState flow and written back through compareAndSet
 * loops that rebuild a PlaybackState copy from the latest value. The retry counter shared by
 * onError and onState caps re-prepare attempts at three between resets.
 */
package unnamed;

import androidx.media3.datasource.HttpDataSource;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class ReconnectHandler implements WatchHandler {
    public final TorrentPlaybackViewModel owner;

    public ReconnectHandler(TorrentPlaybackViewModel playerViewModel) {
        this.owner = playerViewModel;
    }

    @Override
    public final void onTracksChanged(ConstraintSet constraintSet) {
        // A null constraint set throws NullPointerException before any state is read.
        constraintSet.getClass();
        TorrentPlaybackViewModel viewModel = this.owner;
        MutableStateFlow uiState = viewModel.getUiState();
        // For track types 1 and 2: if entries of a type exist but none has a supported track,
        // playback is re-prepared from 0 in compatibility mode. A supported track moves on to the
        // next type.
        List types = CollectionsKt.listOf(new Integer[]{1, 2});
        boolean empty = types.isEmpty();
        int i = 0;
        if (!empty) {
            Iterator iterator = types.iterator();
            typeLoop:
            while (iterator.hasNext()) {
                int type = ((Number) iterator.next()).intValue();
                List entries = constraintSet.entries;
                entries.getClass();
                // Collects the entries of this type in list order, and a type with no entries goes
                // on to the next type.
                ArrayList matching = new ArrayList<>();
                int size = entries.size();
                int index = 0;
                while (index < size) {
                    Object entry = entries.get(index);
                    index++;
                    if (((ConstraintEntry) entry).descriptor.type == type) {
                        matching.add(entry);
                    }
                }
                if (!matching.isEmpty()) {
                    if (!matching.isEmpty()) {
                        int matchCount = matching.size();
                        int matchIndex = 0;
                        while (matchIndex < matchCount) {
                            Object match = matching.get(matchIndex);
                            matchIndex++;
                            ConstraintEntry constraintEntry = (ConstraintEntry) match;
                            for (int slot = 0; slot < constraintEntry.slots.length; slot++) {
                                if (constraintEntry.isTrackSupported(slot)) {
                                    continue typeLoop;
                                }
                            }
                        }
                    }
                    // Once already transcoding, type checking stops and the method carries on
                    // below.
                    if (!((PlaybackState) uiState.getValue()).isSeekUnavailable()) {
                        PlaybackItem item = ((PlaybackState) uiState.getValue()).getCurrentItem();
                        if (item == null) {
                            return;
                        }
                        // Returning here skips the subtitle pick and the track-list update below,
                        // as does the return when there is no current item.
                        viewModel.emitEvent(PlaybackEvent.Compatibility);
                        viewModel.playFrom(item, 0L, true);
                        return;
                    }
                    break;
                }
            }
        }
        // The default subtitle is tried until a match is found. The flag is set only on a match,
        // so later track changes try again while it is false.
        if (!viewModel.getDefaultSubtitlePicked()) {
            WatchResponse response = ((PlaybackState) uiState.getValue()).getDetails();
            TrackItem trackItem = null;
            Object found = null;
            List subtitles;
            SubtitleTrack subtitleTrack;
            // Only the first subtitle in the details is considered, and missing details or a
            // missing subtitle list leave nothing to match.
            if (response != null && (subtitles = response.getSubtitles()) != null) {
                subtitleTrack = (SubtitleTrack) CollectionsKt.firstOrNull(subtitles);
            } else {
                subtitleTrack = null;
            }
            if (subtitleTrack != null) {
                // Type 3 track items are matched by id against the prefixed id built from the
                // subtitle's id. i is still 0 here, since the type loop never changes it.
                ArrayList candidates = TorrentPlaybackViewModel.buildTrackItems(constraintSet, 3);
                int size = candidates.size();
                while (i < size) {
                    Object candidate = candidates.get(i);
                    i++;
                    if (Intrinsics.areEqual(((TrackItem) candidate).getId(), "phimnet-sub-" + subtitleTrack.getId())) {
                        found = candidate;
                        break;
                    }
                }
                trackItem = (TrackItem) found;
                found = trackItem;
            }
            if (found != null) {
                viewModel.setDefaultSubtitlePicked(true);
                viewModel.selectTrack(trackItem.getId(), 3);
            }
        }
        Object value;
        // Each attempt rebuilds the state from the value just read, so a write by another thread
        // between the read and the set makes the loop retry rather than lose that write. Both
        // track lists are rebuilt on each attempt.
        while (!uiState.compareAndSet(value = uiState.getValue(),
                PlaybackState.copy((PlaybackState) value, null, null, null, false, null, TorrentPlaybackViewModel.buildTrackItems(constraintSet, 3), TorrentPlaybackViewModel.buildTrackItems(constraintSet, 1), null, 159))) {
            // retry until the compare-and-set succeeds
        }
    }

    @Override
    public final void onError(ErrorInfo error) {
        // A null error throws NullPointerException, and with no current item the error is ignored
        // entirely.
        error.getClass();
        TorrentPlaybackViewModel viewModel = this.owner;
        MutableStateFlow uiState = viewModel.getUiState();
        PlaybackItem item = ((PlaybackState) uiState.getValue()).getCurrentItem();
        if (item != null) {
            // Walks the error and its chain of causes until getCause() returns null.
            Sequence<Throwable> causes = SequencesKt.generateSequence((Throwable) error, cause -> cause.getCause());
            Function1<Throwable, Boolean> predicate = cause -> cause instanceof HttpDataSource.InvalidResponseCodeException;
            Sequence<Throwable> filtered = SequencesKt.filter(causes, predicate);
            Iterator<Throwable> iterator = filtered.iterator();
            boolean hasNext = iterator.hasNext();
            Integer responseCode = null;
            // The response code comes from the first cause with a response code. It stays
            // null when there is none.
            HttpDataSource.InvalidResponseCodeException responseError = (HttpDataSource.InvalidResponseCodeException) (!hasNext ? null : iterator.next());
            if (responseError != null) {
                responseCode = responseError.responseCode;
            }
            int errorCode = error.errorCode;
            boolean transcoding = ((PlaybackState) uiState.getValue()).isSeekUnavailable();
            int canRetry;
            // Retries are allowed while the count is below 3, so counts 0, 1 and 2 allow one more
            // re-prepare and 3 does not.
            if (viewModel.getRetryCount() < 3) {
                canRetry = 1;
            } else {
                canRetry = 0;
            }
            RecoveryAction action = RecoveryAction.Reprepare;
            RecoveryAction fail = RecoveryAction.Fail;
            // A 404 re-prepares while retries remain. Other retryable codes switch to
            // compatibility unless already transcoding. Recoverable codes re-prepare while retries
            // remain. Everything else fails.
            if (responseCode == null || responseCode.intValue() != 404) {
                // Retryable codes ignore the retry count, so they switch to compatibility even
                // after three re-prepares.
                if (RetryPolicy.RETRYABLE.contains(errorCode)) {
                    if (!transcoding) {
                        action = RecoveryAction.Compatibility;
                    } else {
                        action = fail;
                    }
                } else if (!RetryPolicy.RECOVERABLE.contains(errorCode) || canRetry == 0) {
                    action = fail;
                }
            } else if (canRetry == 0) {
                action = fail;
            }
            // Ordinal 0 is the re-prepare branch, 1 is the compatibility branch and 2 stores the
            // error. Any other ordinal throws NoWhenBranchMatchedException.
            int ordinal = action.ordinal();
            long noDelay = 0L;
            if (ordinal == 0) {
                // Only this branch counts toward the retry limit, while compatibility switches and
                // failures leave the count alone.
                viewModel.setRetryCount(viewModel.getRetryCount() + 1);
                viewModel.emitEvent(PlaybackEvent.Reconnecting);
                // Re-prepares where playback stopped; a transcoded stream restarts at 0.
                viewModel.playFrom(item, !((PlaybackState) uiState.getValue()).isSeekUnavailable() ? viewModel.getPlayer().getCurrentPosition() : noDelay, ((PlaybackState) uiState.getValue()).isSeekUnavailable());
                return;
            }
            if (ordinal != 1) {
                if (ordinal != 2) {
                    throw new kotlin.NoWhenBranchMatchedException();
                }
                Object value;
                // Stores the error wrapped in ErrorState, and playback is not restarted.
                while (!uiState.compareAndSet(value = uiState.getValue(),
                        PlaybackState.copy((PlaybackState) value, new ErrorState(error), null, null, false, null, null, null, null, 254))) {
                    // retry until the compare-and-set succeeds
                }
            } else {
                // The current item is read again. If it is gone, compatibility is not started and
                // nothing else happens.
                PlaybackItem currentItem = ((PlaybackState) uiState.getValue()).getCurrentItem();
                if (currentItem != null) {
                    viewModel.emitEvent(PlaybackEvent.Compatibility);
                    viewModel.playFrom(currentItem, 0L, true);
                    return;
                }
            }
        }
    }

    /**
     * State 3 clears the retry counter. State 4 reports progress, stops the heartbeat and clears
     * the error. Other states are ignored.
     */
    @Override
    public final void onState(int state) {
        TorrentPlaybackViewModel viewModel = this.owner;
        if (state != 3) {
            if (state == 4) {
                viewModel.reportProgress();
                viewModel.getHeartBeatSession().stop();
                MutableStateFlow uiState = viewModel.getUiState();
                Object value;
                while (!uiState.compareAndSet(value = uiState.getValue(),
                        PlaybackState.copy((PlaybackState) value, ClearErrorState.INSTANCE, null, null, false, null, null, null, null, 254))) {
                    // retry until the compare-and-set succeeds
                }
            }
            return;
        }
        // Resetting here lets a later error re-prepare up to three more times.
        viewModel.setRetryCount(0);
    }
}
