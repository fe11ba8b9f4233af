/*
 * Runs the update and logout background tasks under Robolectric against a fresh ApiServer, using a
 * SessionConfig built around the same TvApiService helper as TvApiServiceTest. update() hands a
 * release to an AppRequest, runs it to completion through BackgroundTaskContinuation and returns
 * the last value the request left in the state flow. Downloads go to the cache's updates folder,
 * whose contents are checked after failed and successful attempts.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.TvApiServiceTest.run;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import kotlinx.coroutines.GlobalScope;
import kotlinx.coroutines.flow.*;
import okhttp3.OkHttpClient;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import server.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class UpdaterTest {
    final ApiServer server = ApiServer.start(0, Path.of("stubs/server"));
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * The session store and the playback preferences share the SharedPreferences file named s.
     */
    final SessionStore store = new SessionStore(app.getSharedPreferences("s", 0));
    final SessionConfig config = new SessionConfig(new OkHttpClient(), "ua", TvApiServiceTest.api("http://localhost:"
            + server.port(), "test-token"), GlobalScope.INSTANCE, new PlaybackPreferences(app.getSharedPreferences("s", 0)), store);
    final File dir = new File(app.getCacheDir(), "updates");
    final MutableStateFlow<UpdateState> state = StateFlowKt.MutableStateFlow(null);

    public UpdaterTest() throws Exception {}

    @After
    public void stop() {
        server.stop();
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(false); // kept across tests
    }

    UpdateState update(AppRelease release) throws Exception {
        // A new request per call, writing into the shared state flow and updates folder.
        AppRequest request = new AppRequest(app, state, new Downloader(config), dir);
        run((s, c) -> new BackgroundTaskContinuation(request, release, (byte) 7).run(null, c));
        return state.getValue();
    }

    @Test
    public void updateIsRefusedRejectedFailedThenInstalled() throws Exception {
        // The server computes this release's sha256 and size from release.apk, so r describes the
        // bytes actually served.
        AppRelease r = run((s, c) -> config.getApi().getApp(c));
        assertEquals(new InstallPermissionNeeded(r), update(r));
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        // Each bad release keeps the real download URL and changes only the checksum or the byte
        // count, so the served file cannot match it.
        for (AppRelease bad : List.of(new AppRelease(31, 2, "1", "00", r.size, r.downloadUrl),
                new AppRelease(31, 2, "1", r.sha256, r.size - 1, r.downloadUrl))) {
            assertEquals(new UpdateFailed(bad, UpdateError.Corrupt), update(bad)); // hash, size
        }
        // The server has no route for release.apkx and answers 404, which must count as a network
        // failure rather than a corrupt file.
        AppRelease http = new AppRelease(31, 2, "1", r.sha256, r.size, r.downloadUrl + "x");
        assertEquals(new UpdateFailed(http, UpdateError.Network), update(http));
        assertArrayEquals(new String[0], dir.list()); // neither an APK nor a .part
        assertEquals(new Installing(r), update(r)); // not InstallFailed
        assertArrayEquals(new String[] {"phimnet-tv-1.1.0.apk"}, dir.list());
        Intent confirm = new Intent("confirm"); // the installer asks the user through the app
        // Sent only to this package; idling the main looper runs the receiver, which must launch
        // the intent carried in EXTRA_INTENT.
        app.sendBroadcast(new Intent("unnamed.UPDATE_INSTALLED").setPackage(app.getPackageName()).putExtra(Intent.EXTRA_INTENT, confirm)
                .putExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_PENDING_USER_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(confirm.getAction(), shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void logoutClearsTheStoreEvenWhenTheServerFails() throws Exception {
        for (int i = 0; i < 2; i++) { // the second time the token is ended: 401
            store.setToken("test-token");
            run((s, c) -> new BackgroundTaskContinuation(config, (byte) 4).run(null, c));
            assertNull(store.getToken());
            // The second logout is refused before the server reaches its logout route, so the
            // count stays one while the store is still cleared.
            assertEquals(1, server.logouts());
        }
    }
}
