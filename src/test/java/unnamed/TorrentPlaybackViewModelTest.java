/*
 * Drives TorrentPlaybackViewModel through helpers inherited from PlaybackTest and checks its
 * phase, its player's media item, position and track parameters, and the progress store. The
 * player records what it is given and decodes nothing, so a position changes only through seeks,
 * and the tests set duration and tracks themselves. Steps in a test build on each other: a
 * reported position or a chosen item carries into the next load of the same title.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.AccessRequirement.*;

import androidx.media3.common.*;
import java.util.*;
import org.junit.Test;

public class TorrentPlaybackViewModelTest extends PlaybackTest {
    static PlaybackItem item(long id, AccessRequirement access) {
        return new PlaybackItem(id, true, access);
    }

    @Test
    public void watchesATitleWhereItWasLeft() {
        load("Movie", 1);
        assertEquals(base + "api/torrents/tor-a/files/0/stream?raw=1", uri());
        // The expected labels join language and label with a middle dot, and the two subtitles
        // come out as SubRip and WebVTT.
        assertEquals(List.of("phimnet-sub-7 application/x-subrip English · Forced " + base + "api/subtitles/7/file",
                "phimnet-sub-8 text/vtt Spanish · Spanish " + base + "api/subtitles/8/file"),
                vm.getPlayer().getMediaItem().getSubtitleConfigurations().stream()
                        .map(s -> s.getId() + " " + s.getMimeType() + " " + s.getLabel() + " " + s.getUri()).toList());
        assertTrue(vm.getPlayer().getPlayWhenReady() && server.heartbeats("tor-a") > 0);

        // Choosing item 12 and reporting at 45 s must make the next load of Movie 1 resume both
        // that item, on tor-b file 1, and the 45 000 ms position.
        vm.playItem(item(12, Member));
        settle();
        vm.getPlayer().seekTo(45_000);
        vm.reportProgress();
        load("Movie", 1);
        assertEquals(base + "api/torrents/tor-b/files/1/stream?raw=1", uri());
        assertEquals(45_000, vm.getPlayer().getCurrentPosition());
    }

    @Test
    public void loadFailures() {
        load("Movie", 2);
        assertEquals(TimeoutState.INSTANCE, phase());
        load("Episode", 3);
        assertEquals(500, ((HttpException) ((ErrorState) phase()).getError()).getStatusCode());
        load("Movie", 9);
        assertTrue(phase() instanceof ErrorState);
    }

    @Test
    public void lockedItems() {
        // Dismissing this lock leaves the phase locked, unlike the lock raised from a title
        // already playing, which dismisses to IdleState.
        load("Movie", 4);
        assertEquals(new LockedState(item(41, Member), Member, "Sign in to watch", item(42, Upgrade), false), phase());
        vm.dismissLock();
        assertTrue(phase() instanceof LockedState);
        vm.playItem(item(42, Upgrade));
        settle();
        assertEquals(Upgrade, ((LockedState) phase()).getRequirement());
        vm.playItem(item(43, Paid));
        settle();
        assertEquals(new LockedState(item(43, Paid), Paid, "Buy this title", item(41, Member), false), phase());

        load("Movie", 1);
        vm.getPlayer().seekTo(50_000);
        var paid = new PlaybackItem(13, false, Paid);
        // Picking a disabled paid item while Movie 1 plays at 50 s locks with no message and keeps
        // 50 000 ms as the saved position, yet reportProgress then writes nothing for movie:1.
        vm.playItem(paid);
        assertEquals(new LockedState(paid, Paid, null, item(11, Member), true), phase());
        assertEquals(Long.valueOf(50_000), vm.getSavedPosition());
        vm.reportProgress();
        assertNull(vm.getSessionConfig().getStore().position("movie:1"));
        vm.dismissLock();
        assertEquals(IdleState.INSTANCE, phase());
    }

    @Test
    public void controls() {
        load("Movie", 1);
        var player = vm.getPlayer();
        player.seekTo(5_000);
        // seekBy clamps at both ends: 5 s back by 10 s gives 0, and once the duration is 7 205 000
        // ms a 10 s jump near the end stops at it.
        vm.seekBy(-10_000);
        assertEquals(0, player.getCurrentPosition());
        vm.seekBy(7_200_000);
        player.setDuration(7_205_000);
        vm.seekBy(10_000);
        assertEquals(7_205_000, player.getCurrentPosition());

        var audio = new TrackGroup(1, new Format("a1", "Commentary", "en", 2), new Format("a2", "English 5.1", "en", 6),
                new Format(null, null, null, 6), new Format(null, null, null, 2));
        var text = new TrackGroup(3, new Format("t", null, null, 0), new Format(null, null, null, 0));
        player.setCurrentTracks(new ConstraintSet(List.of(new ConstraintEntry(audio, new int[]{4, 4, 4, 0},
                new boolean[]{false, true, false, false}), new ConstraintEntry(text, new int[]{4, 4}, new boolean[2]))));
        // Formats without an id are named g<group>:t<track> by position in the ConstraintSet, so
        // g0:t2 is the third audio format and g1:t1 the second text one; the unsupported last
        // audio format (support 0, not C.FORMAT_HANDLED) is left out, a bare channel count reads
        // 6ch, a text track shows # and its id or ?, and a label already holding the language name
        // is not prefixed with it.
        assertEquals("[a1 English · Commentary false, a2 English 5.1 true, g0:t2 6ch false, t #t false, g1:t1 #? false]",
                List.of(1, 3).stream().flatMap(type -> TorrentPlaybackViewModel.buildTrackItems(player.getCurrentTracks(), type)
                        .stream()).map(t -> t.getId() + " " + t.getDescription() + " " + t.getSelected()).toList().toString());
        // An id overrides its group with that track index; null for text disables track type 3
        // instead of overriding.
        vm.selectTrack("g0:t2", 1);
        vm.selectTrack(null, 3);
        assertEquals(List.of(2), player.getTrackSelectionParameters().getOverrides().get(audio).getTrackIndices());
        assertEquals(Set.of(3), player.getTrackSelectionParameters().getDisabledTrackTypes());

        // After playFrom with the last argument true, seeking is refused: the position stays 0 and
        // SeekUnavailable is emitted.
        vm.playFrom(item(11, Member), 0, true);
        settle();
        vm.seekBy(10_000);
        assertEquals(0, player.getCurrentPosition());
        assertEquals(PlaybackEvent.SeekUnavailable, event());
    }

    @Test
    public void progress() {
        load("Movie", 1);
        var store = vm.getSessionConfig().getStore();
        vm.getPlayer().seekTo(20_000);
        // A manual report at 20 s and a paused 10 s at 40 s both leave movie:1 unstored, while 10
        // s of playing stores 40 000; the position never moved, since the player decodes nothing.
        vm.reportProgress();
        assertNull(store.position("movie:1"));
        vm.getPlayer().seekTo(40_000);
        vm.togglePlayPause();
        run(10_000);
        assertFalse(vm.getPlayer().getPlayWhenReady() || store.position("movie:1") != null);
        vm.togglePlayPause();
        run(10_000);
        assertEquals(Long.valueOf(40_000), store.position("movie:1"));
    }
}
