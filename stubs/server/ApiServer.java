// Stand-in for the app's API server: a small JDK HTTP server answering from catalogue.properties and release.apk.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ApiServer {
    private static final Pattern DEVICE_NAME = Pattern.compile("\"deviceName\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");
    private static final int STREAM_BYTES = 4096;

    private final HttpServer http;
    private final Path dataDir;
    private final Properties data = new Properties();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, Integer> devicePolls = new HashMap<>();
    private final Map<String, Integer> statusPolls = new HashMap<>();
    private final Map<String, Integer> heartbeats = new HashMap<>();
    private final Map<String, Integer> leaves = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int logouts;
    private int nextUserId = 2;

    record User(int id, String name) {}

    record Reply(int status, String type, byte[] body) {}

    /** An error answer: {"error": message} with the status. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private ApiServer(int port, Path dataDir) throws IOException {
        this.dataDir = dataDir;
        try (Reader reader = Files.newBufferedReader(dataDir.resolve("catalogue.properties"))) {
            data.load(reader);
        }
        String preissued = data.getProperty("token.preissued");
        if (preissued != null) {
            tokens.put(preissued, new User(1, prop("user.name", "Viewer")));
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts serving dataDir on the loopback address; port 0 picks a free port. */
    public static ApiServer start(int port, Path dataDir) throws IOException {
        return new ApiServer(port, dataDir);
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: java stubs/server/ApiServer.java <port> [dataDir]");
            System.exit(2);
        }
        Path dir = Path.of(args.length > 1 ? args[1] : "stubs/server");
        ApiServer server = start(Integer.parseInt(args[0]), dir);
        System.out.println("API server on http://localhost:" + server.port() + "/ serving " + dir);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized int heartbeats(String torrentId) {
        return heartbeats.getOrDefault(torrentId, 0);
    }

    public synchronized int leaves(String torrentId) {
        return leaves.getOrDefault(torrentId, 0);
    }

    public synchronized int logouts() {
        return logouts;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            String token = null;
            if (auth != null) {
                token = auth.startsWith("Bearer ") ? auth.substring(7).trim() : "";
                if (!tokens.containsKey(token)) {
                    throw new Fail(401, "invalid_token");
                }
            }
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            reply = route(exchange, exchange.getRequestMethod(), path, token);
        } catch (Fail f) {
            reply = json(f.status, "{\"error\":" + str(f.getMessage()) + "}");
        } catch (Exception e) {
            reply = json(500, "{\"error\":" + str(e.toString()) + "}");
        }
        if (reply.type() != null) {
            exchange.getResponseHeaders().set("Content-Type", reply.type());
        }
        boolean empty = reply.body().length == 0;
        exchange.sendResponseHeaders(reply.status(), empty ? -1 : reply.body().length);
        if (!empty) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body());
            }
        }
        exchange.close();
    }

    private Reply route(HttpExchange exchange, String method, String path, String token) throws Exception {
        String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String[] g;
        if (match(method, "GET", "api/tv/v1/app", path) != null) {
            return release(base);
        }
        if (match(method, "GET", "files/release.apk", path) != null) {
            return new Reply(200, "application/vnd.android.package-archive", Files.readAllBytes(dataDir.resolve("release.apk")));
        }
        if (match(method, "POST", "api/tv/v1/device/token", path) != null) {
            return deviceToken(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        if (match(method, "POST", "api/tv/v1/device/logout", path) != null) {
            tokens.remove(need(token));
            logouts++;
            return new Reply(204, null, new byte[0]);
        }
        if (match(method, "GET", "api/tv/v1/genres", path) != null) {
            StringJoiner genres = new StringJoiner(",", "{\"genres\":[", "]}");
            for (String genre : list(prop("genres", ""))) {
                String[] idName = genre.split(":", 2);
                genres.add("{\"id\":" + idName[0].trim() + ",\"name\":" + str(idName[1].trim()) + "}");
            }
            return json(200, genres.toString());
        }
        if (match(method, "GET", "api/tv/v1/me", path) != null) {
            User user = tokens.get(need(token));
            return json(200, "{\"id\":" + user.id() + ",\"name\":" + str(user.name()) + "}");
        }
        if ((g = match(method, "GET", "api/tv/v1/watch/(movie|episode)/(\\d+)", path)) != null) {
            return watch("title." + g[0] + "." + g[1]);
        }
        if ((g = match(method, "POST", "api/sources/(\\d+)/prepare", path)) != null) {
            return prepare("item." + g[0] + ".", token, base);
        }
        if ((g = match(method, "GET", "api/torrents/([^/]+)/files/(\\d+)/status", path)) != null) {
            torrent(g[0]);
            statusPolls.merge(g[0] + "/" + g[1], 1, Integer::sum);
            return json(200, "{\"ready\":" + ready(g[0], g[1]) + "}");
        }
        if ((g = match(method, "POST", "api/torrents/([^/]+)/(heartbeat|leave)", path)) != null) {
            torrent(g[0]);
            (g[1].equals("heartbeat") ? heartbeats : leaves).merge(g[0], 1, Integer::sum);
            return new Reply(204, null, new byte[0]);
        }
        if ((g = match(method, "GET", "api/torrents/([^/]+)/files/(\\d+)/stream", path)) != null) {
            torrent(g[0]);
            if (!ready(g[0], g[1])) {
                throw new Fail(409, "stream_not_ready");
            }
            byte[] bytes = new byte[STREAM_BYTES];
            new Random((g[0] + "/" + g[1]).hashCode()).nextBytes(bytes);
            return new Reply(200, "video/mp4", bytes);
        }
        if ((g = match(method, "GET", "api/subtitles/(\\d+)/file", path)) != null) {
            return subtitleFile("subtitle." + g[0] + ".");
        }
        throw new Fail(404, "not_found");
    }

    private Reply release(String base) throws Exception {
        String versionCode = data.getProperty("release.versionCode");
        if (versionCode == null) {
            throw new Fail(404, "not_found");
        }
        byte[] apk = Files.readAllBytes(dataDir.resolve("release.apk"));
        String sha256 = HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(apk));
        return json(200, "{\"versionCode\":" + versionCode.trim()
                + ",\"versionName\":" + str(prop("release.versionName", ""))
                + ",\"sha256\":" + str(sha256) + ",\"size\":" + apk.length
                + ",\"downloadUrl\":" + str(base + "/files/release.apk") + "}");
    }

    /** The device flow: pending, then slow down, then a new token, counted per device name. */
    private Reply deviceToken(String body) {
        Matcher m = DEVICE_NAME.matcher(body);
        String name = m.find() ? m.group(1).replaceAll("\\\\(.)", "$1") : "";
        if (name.isBlank()) {
            throw new Fail(400, "invalid_request");
        }
        int poll = devicePolls.merge(name, 1, Integer::sum);
        if (poll == 1) {
            throw new Fail(400, "authorization_pending");
        }
        if (poll == 2) {
            throw new Fail(400, "slow_down");
        }
        devicePolls.remove(name);
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, new User(nextUserId++, name));
        return json(200, "{\"token\":" + str(token) + "}");
    }

    private Reply watch(String title) {
        String items = data.getProperty(title + ".items");
        if (items == null) {
            throw new Fail(404, "not_found");
        }
        StringJoiner json = new StringJoiner(",", "{\"items\":[", "]");
        for (String id : list(items)) {
            json.add("{\"id\":" + id + ",\"enabled\":" + !prop("item." + id + ".enabled", "true").equals("false")
                    + ",\"access\":" + str(prop("item." + id + ".access", "Member")) + "}");
        }
        StringJoiner subtitles = new StringJoiner(",", ",\"subtitles\":[", "]}");
        for (String id : list(prop(title + ".subtitles", ""))) {
            String key = "subtitle." + id + ".";
            subtitles.add("{\"id\":" + id + ",\"language\":" + str(prop(key + "language", ""))
                    + ",\"label\":" + str(prop(key + "label", "")) + ",\"name\":" + str(prop(key + "name", ""))
                    + ",\"format\":" + str(prop(key + "format", "srt")) + "}");
        }
        return json(200, json + subtitles.toString());
    }

    private Reply prepare(String item, String token, String base) {
        if (data.getProperty(item + "access") == null) {
            throw new Fail(404, "not_found");
        }
        String error = data.getProperty(item + "error");
        if (error != null) {
            String[] statusMessage = error.trim().split(" ", 2);
            int status = Integer.parseInt(statusMessage[0]);
            if (status != 401 || token == null) {
                throw new Fail(status, statusMessage.length > 1 ? statusMessage[1] : "error");
            }
        }
        return json(200, "{\"torrentId\":" + str(prop(item + "torrent", "")) + ",\"fileIndex\":"
                + prop(item + "file", "0") + ",\"baseUrl\":" + str(base) + "}");
    }

    private Reply subtitleFile(String subtitle) {
        String format = data.getProperty(subtitle + "format");
        if (format == null) {
            throw new Fail(404, "not_found");
        }
        String text = prop(subtitle + "text", "");
        String file = format.equalsIgnoreCase("srt")
                ? "1\n00:00:01,000 --> 00:00:04,000\n" + text + "\n"
                : "WEBVTT\n\n00:00:01.000 --> 00:00:04.000\n" + text + "\n";
        return new Reply(200, "text/plain; charset=utf-8", file.getBytes(StandardCharsets.UTF_8));
    }

    /** The number of status polls answered false before a torrent file is ready; negative: never. */
    private int torrent(String torrentId) {
        String readyAfter = data.getProperty("torrent." + torrentId + ".readyAfter");
        if (readyAfter == null) {
            throw new Fail(404, "not_found");
        }
        return Integer.parseInt(readyAfter.trim());
    }

    private boolean ready(String torrentId, String fileIndex) {
        int readyAfter = torrent(torrentId);
        return readyAfter >= 0 && statusPolls.getOrDefault(torrentId + "/" + fileIndex, 0) > readyAfter;
    }

    private static String need(String token) {
        if (token == null) {
            throw new Fail(401, "unauthorized");
        }
        return token;
    }

    /** The regex's groups when method and path match, else null. */
    private static String[] match(String method, String wanted, String regex, String path) {
        Matcher m = Pattern.compile(regex).matcher(path);
        if (!method.equals(wanted) || !m.matches()) {
            return null;
        }
        String[] groups = new String[m.groupCount()];
        for (int i = 0; i < groups.length; i++) {
            groups[i] = m.group(i + 1);
        }
        return groups;
    }

    private String prop(String key, String fallback) {
        return data.getProperty(key, fallback).trim();
    }

    private static List<String> list(String csv) {
        return csv.isBlank() ? List.of() : List.of(csv.trim().split("\\s*,\\s*"));
    }

    private static Reply json(int status, String body) {
        return new Reply(status, "application/json", body.getBytes(StandardCharsets.UTF_8));
    }

    private static String str(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
