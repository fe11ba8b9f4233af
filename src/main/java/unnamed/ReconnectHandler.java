package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Reacts to player track, error and state callbacks by re-preparing the owner's playback or
 * updating its uiState.
 */
public final class ReconnectHandler implements WatchHandler {
    public final PlayerViewModel owner;

    public ReconnectHandler(PlayerViewModel playerViewModel) {
        this.owner = playerViewModel;
    }

    @Override
    public final void onTracksChanged(ConstraintSet constraintSet) {
        constraintSet.getClass();
        PlayerViewModel viewModel = this.owner;
        g13 uiState = viewModel.uiState;
        // For track types 1 and 2: if entries of a type exist but none has a selected slot,
        // playback is re-prepared from 0 in compatibility mode. A selected slot moves on to the
        // next type.
        List types = MediaUtils.listOfVarargs(new Integer[]{1, 2});
        boolean empty = types.isEmpty();
        int i = 0;
        if (!empty) {
            Iterator iterator = types.iterator();
            typeLoop:
            while (iterator.hasNext()) {
                int type = ((Number) iterator.next()).intValue();
                EntryList entries = constraintSet.entries;
                entries.getClass();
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
                                if (constraintEntry.isSelected(slot)) {
                                    continue typeLoop;
                                }
                            }
                        }
                    }
                    // Once playback has ended, type checking stops and the method carries on
                    // below.
                    if (!((PlaybackState) uiState.getValue()).ended) {
                        oj3 item = ((PlaybackState) uiState.getValue()).item;
                        // Without an item the whole method returns, so the track lists in uiState
                        // are not refreshed.
                        if (item == null) {
                            return;
                        }
                        viewModel.emitEvent(PlaybackEvent.Compatibility);
                        viewModel.preparePlayback(item, 0L, true);
                        return;
                    }
                    break;
                }
            }
        }
        if (!viewModel.autoplayPending) {
            WatchResponse response = ((PlaybackState) uiState.getValue()).response;
            TrackItem trackItem = null;
            Object found = null;
            List subtitles;
            SubtitleTrack subtitleTrack;
            if (response != null && (subtitles = response.subtitles) != null) {
                subtitleTrack = (SubtitleTrack) tv.q0(subtitles);
            } else {
                subtitleTrack = null;
            }
            if (subtitleTrack != null) {
                ArrayList candidates = PlayerViewModel.buildTrackItems(constraintSet, 3);
                int size = candidates.size();
                while (i < size) {
                    Object candidate = candidates.get(i);
                    i++;
                    // The candidate id must equal the prefix joined with the subtitle id. For
                    // example, id 7 must match the prefix followed by "7".
                    if (l23.e0(((TrackItem) candidate).id, "phimnet-sub-" + subtitleTrack.id)) {
                        found = candidate;
                        break;
                    }
                }
                trackItem = (TrackItem) found;
                found = trackItem;
            }
            if (found != null) {
                viewModel.autoplayPending = true;
                viewModel.selectTrack(trackItem.id, 3);
            }
        }
        Object value;
        // Compare-and-set loop. The copy is rebuilt from the latest value on every retry, so a
        // concurrent update is not overwritten.
        while (!uiState.h(value = uiState.getValue(),
                PlaybackState.copy((PlaybackState) value, null, null, null, false, null, PlayerViewModel.buildTrackItems(constraintSet, 3), PlayerViewModel.buildTrackItems(constraintSet, 1), null, 159))) {
            // retry until the compare-and-set succeeds
        }
    }

    @Override
    public final void onError(ErrorInfo error) {
        error.getClass();
        PlayerViewModel viewModel = this.owner;
        g13 uiState = viewModel.uiState;
        oj3 item = ((PlaybackState) uiState.getValue()).item;
        if (item != null) {
            ot2 causes = rt2.f0(new SharedLambdas((byte) 23), error);
            FilterLambdas predicate = FilterLambdas.RESPONSE_ERROR;
            FilterSequence filtered = new FilterSequence(causes, true, predicate);
            hp0 iterator = new hp0(filtered);
            boolean hasNext = iterator.hasNext();
            Integer responseCode = null;
            // The response code comes from the first cause accepted by RESPONSE_ERROR. It stays
            // null when there is none.
            k21 responseError = (k21) (!hasNext ? null : iterator.next());
            if (responseError != null) {
                responseCode = responseError.k;
            }
            Set retryable = RetryPolicy.RETRYABLE;
            int errorCode = error.errorCode;
            boolean ended = ((PlaybackState) uiState.getValue()).ended;
            int canRetry;
            if (viewModel.pendingCount < 3) {
                canRetry = 1;
            } else {
                canRetry = 0;
            }
            RecoveryAction action = RecoveryAction.Reprepare;
            RecoveryAction fail = RecoveryAction.Fail;
            // A 404 re-prepares while retries remain. Other retryable codes switch to
            // compatibility unless playback has ended. Recoverable codes re-prepare while retries
            // remain. Everything else fails.
            if (responseCode == null || responseCode.intValue() != 404) {
                if (RetryPolicy.RETRYABLE.contains(errorCode)) {
                    if (!ended) {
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
            // These branches depend on RecoveryAction's declaration order. Reordering the enum
            // changes which action runs.
            int ordinal = action.ordinal();
            long noDelay = 0L;
            if (ordinal == 0) {
                viewModel.pendingCount++;
                viewModel.emitEvent(PlaybackEvent.Reconnecting);
                // The backoff delay applies only before the end. Ended playback re-prepares
                // immediately.
                viewModel.preparePlayback(item, !((PlaybackState) uiState.getValue()).ended ? viewModel.backoff.nextDelay() : noDelay, ((PlaybackState) uiState.getValue()).ended);
                return;
            }
            if (ordinal != 1) {
                if (ordinal != 2) {
                    v60.b();
                    return;
                }
                Object value;
                // The error is stored in the state so that it reaches the UI.
                while (!uiState.h(value = uiState.getValue(),
                        PlaybackState.copy((PlaybackState) value, new ErrorWrapper(error), null, null, false, null, null, null, null, 254))) {
                    // retry until the compare-and-set succeeds
                }
            } else {
                oj3 currentItem = ((PlaybackState) uiState.getValue()).item;
                if (currentItem != null) {
                    viewModel.emitEvent(PlaybackEvent.Compatibility);
                    viewModel.preparePlayback(currentItem, 0L, true);
                    return;
                }
            }
        }
    }

    /**
     * State 3 clears the retry counter. State 4 launches LoadBlock, stops the heartbeat and clears
     * the error. Other states are ignored.
     */
    @Override
    public final void onState(int state) {
        PlayerViewModel viewModel = this.owner;
        if (state != 3) {
            if (state == 4) {
                vg.y(ViewModelExt.getViewModelScope(viewModel), null, new LoadBlock(viewModel, null, (byte) 1), 3);
                viewModel.heartbeatSession.stop();
                g13 uiState = viewModel.uiState;
                Object value;
                while (!uiState.h(value = uiState.getValue(),
                        PlaybackState.copy((PlaybackState) value, ClearErrorState.INSTANCE, null, null, false, null, null, null, null, 254))) {
                    // retry until the compare-and-set succeeds
                }
            }
            return;
        }
        viewModel.pendingCount = 0;
    }
}
