/*
 * Calls TvApiService against a fresh ApiServer on a free loopback port, and in the second test
 * against a bare JDK HttpServer that records request headers and answers chosen status codes.
 * Suspend methods are invoked from Java through runBlocking, each lambda receiving the coroutine
 * scope and the continuation to pass on, and fails() expects an HttpException and folds its
 * status, message and body into one string.
 */
package unnamed;

import static org.junit.Assert.*;
import static unnamed.DeviceTokenPollResult.*;

import com.sun.net.httpserver.HttpServer;
import java.net.InetSocketAddress;
import java.nio.file.Path;
import java.util.List;
import kotlin.coroutines.*;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import okhttp3.*;
import online.phimnet.tv.api.WatchKind;
import org.junit.*;
import server.ApiServer;

public class TvApiServiceTest {
    /**
     * Port 0 lets the system pick a free port; JUnit builds a new instance for every test method,
     * so each test gets its own server and counters, closed by stop().
     */
    final ApiServer server = ApiServer.start(0, Path.of("stubs/server"));
    final String base = "http://localhost:" + server.port();

    public TvApiServiceTest() throws Exception {}

    @After
    public void stop() { server.stop(); }

    static TvApiService api(String base, String token) {
        // The supplier gives every request locale vi and the given token, and Tv goes out as the
        // User-Agent, as the second test reads back.
        return new TvApiService(new OkHttpClient(), () -> new Session(HttpUrl.get(base), "vi", token), "Tv");
    }

    static <T> T run(Function2<Object, Continuation<Object>, Object> call) throws Exception {
        // The cast is unchecked, so the caller's expected type decides the result type and a
        // mismatch surfaces only where the value is used.
        return (T) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, call);
    }

    static String fails(Function2<Object, Continuation<Object>, Object> call) {
        var e = assertThrows(HttpException.class, () -> run(call));
        // Fields are joined by single spaces, so an empty body leaves a trailing space, as in
        // status 200 with message Empty response body.
        return e.getStatusCode() + " " + e.getMessage() + " " + e.getBody();
    }

    @Test
    public void signInGenresProfileWatchPrepareAndPost() throws Exception {
        TvApiService api = api(base, "test-token");
        // The server answers a device name's first poll with authorization_pending and the second
        // with slow_down, then issues a token and resets the count, so these three calls must stay
        // in this order.
        assertSame(AuthorizationPending.INSTANCE, run((s, c) -> api.requestDeviceToken("tv", c)));
        assertSame(SlowDown.INSTANCE, run((s, c) -> api.requestDeviceToken("tv", c)));
        assertTrue(run((s, c) -> api.requestDeviceToken("tv", c)) instanceof PollSuccess);
        // A blank name gets 400 invalid_request, which comes back as PollFailed rather than an
        // exception.
        assertSame(PollFailed.INSTANCE, run((s, c) -> api.requestDeviceToken(" ", c)));
        // An unknown bearer token is rejected with 401 invalid_token before any route is chosen,
        // whatever the request.
        assertEquals("401 invalid_token {\"error\":\"invalid_token\"}", fails((s, c) -> api(base, "x").requestDeviceToken("", c)));
        assertEquals(new Genre(3, "Documentary"), ((List<?>) run((s, c) -> api.getGenres(c))).get(2));
        assertEquals(new UserProfile(1, "Test Viewer"), run((s, c) -> api.getCurrentUser(c)));
        assertEquals(3, ((WatchResponse) run((s, c) -> api.getWatch(WatchKind.Movie, 1, c))).getItems().size());
        // The base URL in the reply is built from the request's Host header, which is why it
        // equals base.
        assertEquals(new PrepareResponse("tor-a", 0, base), run((s, c) -> api.prepareSource(11, c)));
        run((s, c) -> api.postJson("api/torrents/tor-a/heartbeat", null, null, c));
        assertEquals(1, server.heartbeats("tor-a"));
        // no token: no header, so not invalid_token
        assertEquals("401 unauthorized {\"error\":\"unauthorized\"}", fails((s, c) -> api(base, null).getCurrentUser(c)));
    }

    @Test
    public void headersMissingAppEmptyBodyAndServerError() throws Exception {
        String[] seen = {null};
        HttpServer http = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        http.createContext("/", x -> {
            var h = x.getRequestHeaders();
            seen[0] = h.getFirst("X-Phimnet-Locale") + " " + h.getFirst("User-Agent");
            String path = x.getRequestURI().getPath();
            // Paths containing sources get 500, paths ending in app 404, and everything else 200
            // with no body (length -1); error replies send the 13 bytes of {"error":"e"}.
            int code = path.contains("sources") ? 500 : path.endsWith("app") ? 404 : 200;
            x.sendResponseHeaders(code, code == 200 ? -1 : 13);
            if (code > 200) x.getResponseBody().write("{\"error\":\"e\"}".getBytes());
            x.close();
        });
        http.start();
        TvApiService api = api("http://localhost:" + http.getAddress().getPort(), "t");
        // For getApp a 404 means no release and yields null, while a 200 without a body still
        // fails getGenres.
        assertNull(run((s, c) -> api.getApp(c)));
        assertEquals("200 Empty response body ", fails((s, c) -> api.getGenres(c)));
        assertEquals("500 e {\"error\":\"e\"}", fails((s, c) -> api.prepareSource(1, c)));
        // seen holds only the last request's headers, those of the prepareSource POST.
        assertEquals("vi Tv", seen[0]);
        http.stop(0);
    }
}
