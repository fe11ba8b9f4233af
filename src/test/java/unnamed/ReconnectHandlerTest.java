/*
 * Loads movie 1 and drives its view model through track reports, player errors and playback end by
 * calling the player's listeners. It checks the overrides the view model sets, the phases and
 * events it reports, the stream it switches to, and the calls it makes to the server.
 */
package unnamed;

import static org.junit.Assert.*;

import androidx.media3.common.*;
import androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import java.io.IOException;
import java.util.*;
import org.junit.Test;

public class ReconnectHandlerTest extends PlaybackTest {
    /** The player reports audio and video of the given support and two subtitles; returns the overrides. */
    Object tracks(int audio, int video) {
        var player = vm.getPlayer();
        // Clears overrides first, so the result holds only what the view model sets for this one
        // report.
        player.setTrackSelectionParameters(new DefaultTrackSelector.Parameters(Set.of(), Map.of()));
        // Only the audio group is marked selected, and both subtitle groups report support 4.
        player.setCurrentTracks(new ConstraintSet(List.of(
                new ConstraintEntry(new TrackGroup(1, new Format("a", null, "en", 2)), new int[]{audio}, new boolean[]{true}),
                new ConstraintEntry(new TrackGroup(2, new Format("v", null, null, 0)), new int[]{video}, new boolean[1]),
                new ConstraintEntry(new TrackGroup(3, new Format("phimnet-sub-8", null, "es", 0)), new int[]{4}, new boolean[1]),
                new ConstraintEntry(new TrackGroup(3, new Format("phimnet-sub-7", null, "en", 0)), new int[]{4}, new boolean[1]))));
        emit(l -> l.onTracksChanged(player.getCurrentTracks()));
        return player.getTrackSelectionParameters().getOverrides().values().stream().map(o -> o.getTrackIndices()).toList();
    }

    /** Whether the player's error ends in ErrorState. */
    boolean fails(int code, Throwable cause) {
        var error = new ErrorInfo("failed", cause, code);
        emit(l -> l.onError(error));
        // Equality with a fresh ErrorState means the phase carries this very error.
        return phase().equals(new ErrorState(error));
    }

    @Test
    public void tracksChanged() {
        load("Movie", 1);
        // The first report gets a single override on track index 0, and the selected audio track
        // is listed in English.
        assertEquals(List.of(List.of(0)), tracks(4, 4));
        assertEquals(List.of(new TrackItem("a", "English", true)), state().getAudioTracks());
        vm.selectTrack("phimnet-sub-8", 3);
        assertEquals(List.of("phimnet-sub-8"), vm.getPlayer().getTrackSelectionParameters().getOverrides().keySet().stream()
                .map(g -> g.getFormat(0).getId()).toList());
        // After the user's own choice, a further report adds no override.
        assertEquals(List.of(), tracks(4, 4));

        vm.getPlayer().seekTo(50_000);
        // Video reported with support 0 raises the Compatibility event. After settling, the
        // transcoded stream is loaded from 0 instead of the 50 s seek point.
        tracks(0, 4);
        assertEquals(PlaybackEvent.Compatibility, event());
        settle();
        assertEquals(base + "api/torrents/tor-a/files/0/stream?transcode=1", uri());
        assertEquals(0, vm.getPlayer().getCurrentPosition());
        // On the transcoded stream, the same report with video support 0 just yields the single
        // override again.
        assertEquals(List.of(List.of(0)), tracks(4, 0));
    }

    @Test
    public void errors() {
        load("Movie", 1);
        vm.getPlayer().seekTo(50_000);
        // A 404 wrapped in an IOException under code 2004 is retried with the Reconnecting event,
        // and the reload keeps the 50 s position.
        assertFalse(fails(2004, new IOException(new InvalidResponseCodeException(404))));
        assertEquals(PlaybackEvent.Reconnecting, event());
        settle();
        assertEquals(50_000, vm.getPlayer().getCurrentPosition());
        // Code 1000 ends in ErrorState at once.
        assertTrue(fails(1000, null));
        // A 2001 and a first direct 404 under 2004 are each retried, but a second direct 404 ends
        // in ErrorState.
        assertFalse(fails(2001, null) || fails(2004, new InvalidResponseCodeException(404)));
        assertTrue(fails(2004, new InvalidResponseCodeException(404)));
        // After state 3 is reported, a 2001 is retried again and seeking stays available.
        emit(l -> l.onState(3));
        assertFalse(fails(2001, null) || state().isSeekUnavailable());
        // The first 4003 raises Compatibility and makes seeking unavailable, and a second 4003
        // there ends in ErrorState.
        assertFalse(fails(4003, null));
        assertEquals(PlaybackEvent.Compatibility, event());
        assertTrue(state().isSeekUnavailable() && fails(4003, null));
    }

    @Test
    public void endedDropsTheLastMinuteAndLeaves() {
        load("Movie", 1);
        var store = vm.getSessionConfig().getStore();
        store.savePosition("movie:1", 45_000);
        // Ending at 199 s of a 200 s title removes the saved 45 s position and moves the phase to
        // ClearErrorState.
        vm.getPlayer().setDuration(200_000);
        vm.getPlayer().seekTo(199_000);
        emit(l -> l.onState(4));
        assertNull(store.position("movie:1"));
        assertEquals(ClearErrorState.INSTANCE, phase());
        // The leave request goes over real HTTP, so the test waits for it and then requires
        // exactly one.
        until(() -> server.leaves("tor-a") > 0);
        assertEquals(1, server.leaves("tor-a"));
    }
}
