// Backend stand-in: an in-memory server that stands in for the app's REST (/api/v1) + socket.io backend.
package standin.server;

import com.corundumstudio.socketio.AuthorizationResult;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * REST on one port (JDK HttpServer) and socket.io on the next port (netty-socketio). Run it with
 * {@code main(port [bindHost])}, or in-process with {@link #start(int)} and {@link #stop()}.
 */
public class StandInServer {

    private static final String API = "/api/v1/";

    private final int likeUseLimit;
    private final long likeIncPeriod;
    private final AtomicLong requests = new AtomicLong();
    private HttpServer http;
    private SocketIOServer sockets;
    private ExecutorService executor;
    private Backend backend;
    private int port;
    private volatile long uploadDelay;

    public StandInServer() {
        this(3, 24L * 60 * 60 * 1000);
    }

    /** likeIncPeriod in ms, as GET /settings reports it. */
    public StandInServer(int likeUseLimit, long likeIncPeriod) {
        this.likeUseLimit = likeUseLimit;
        this.likeIncPeriod = likeIncPeriod;
    }

    /** args: REST port (0 = any free pair of ports), bind host (default 127.0.0.1). */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        String host = args.length > 1 ? args[1] : "127.0.0.1";
        StandInServer server = new StandInServer();
        server.start(host, port);
        System.out.println("STAND-IN READY " + server.baseUrl());
        System.out.flush();
        new CountDownLatch(1).await();
    }

    /** Starts on 127.0.0.1; returns the REST port (socket.io listens on the next one). */
    public int start(int port) throws IOException {
        return start("127.0.0.1", port);
    }

    public synchronized int start(String host, int port) throws IOException {
        this.port = port == 0 ? freePortPair(host) : port;
        backend = new Backend(likeUseLimit, likeIncPeriod, "http://127.0.0.1:" + this.port, new Backend.Notifier() {
            @Override
            public void toUser(String userId, String event, String json) {
                sockets.getRoomOperations("user:" + userId).sendEvent(event, json);
            }

            @Override
            public void disconnectSession(String sessionId) {
                for (SocketIOClient client : sockets.getRoomOperations("session:" + sessionId).getClients()) {
                    client.disconnect();
                }
            }

            @Override
            public void disconnectUser(String userId) {
                for (SocketIOClient client : sockets.getRoomOperations("user:" + userId).getClients()) {
                    client.disconnect();
                }
            }
        });

        Configuration config = new Configuration();
        config.setHostname(host);
        config.setPort(this.port + 1);
        config.getSocketConfig().setReuseAddress(true);
        config.setAuthorizationListener(data ->
                backend.userIdForSession(data.getSingleUrlParam("sessionId")) != null
                        ? AuthorizationResult.SUCCESSFUL_AUTHORIZATION : AuthorizationResult.FAILED_AUTHORIZATION);
        sockets = new SocketIOServer(config);
        sockets.addConnectListener(client -> {
            String sessionId = client.getHandshakeData().getSingleUrlParam("sessionId");
            String userId = backend.userIdForSession(sessionId);
            if (userId == null) {
                client.disconnect();
                return;
            }
            client.joinRoom("user:" + userId);
            client.joinRoom("session:" + sessionId);
        });
        sockets.start();

        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-http");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(host, this.port), 0);
        http.createContext("/", this::handle);
        http.setExecutor(executor);
        http.start();
        return this.port;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            sockets.stop();
            http = null;
        }
    }

    public int getPort() {
        return port;
    }

    /** Each upload then waits this many ms before its body is read, as on a slow network (0 = none). */
    public void setUploadDelay(long ms) {
        uploadDelay = ms;
    }

    /** The REST base URL, which is also the value for the app's backend.url property. */
    public String baseUrl() {
        return "http://127.0.0.1:" + port;
    }

    private static int freePortPair(String host) throws IOException {
        for (int i = 0; i < 50; i++) {
            int p;
            try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName(host))) {
                p = s.getLocalPort();
            }
            if (p < 65535) {
                try (ServerSocket s = new ServerSocket(p + 1, 1, InetAddress.getByName(host))) {
                    return p;
                } catch (IOException taken) {
                    // try another pair
                }
            }
        }
        throw new IOException("No two free adjacent ports");
    }

    // ---- REST ----

    private void handle(HttpExchange ex) throws IOException {
        String requestId = "req-" + requests.incrementAndGet();
        try {
            if (uploadDelay > 0 && ex.getRequestURI().getRawPath().equals(API + "files/upload")) {
                // Nothing is read meanwhile, so the client's send stalls once the socket buffers are full.
                LockSupport.parkNanos(TimeUnit.MILLISECONDS.toNanos(uploadDelay));
            }
            byte[] body = readAll(ex.getRequestBody());
            String path = ex.getRequestURI().getRawPath();
            if (!path.startsWith(API)) {
                throw ApiException.notFound("Not found");
            }
            String[] p = path.substring(API.length()).split("/");
            if (p.length == 2 && p[0].equals("files") && !p[1].equals("upload") && is(ex, "GET")) {
                Backend.StoredFile f = backend.file(p[1]);
                ex.getResponseHeaders().set("Content-Type", f.contentType);
                send(ex, 200, f.bytes);
                return;
            }
            if (p.length == 2 && p[0].equals("user") && p[1].equals("notifications") && is(ex, "PUT")) {
                backend.pushToken(session(ex), json(body));
                sendJson(ex, 200, "true");
                return;
            }
            JsonElement result = route(ex, p, query(ex.getRequestURI().getRawQuery()), body);
            JsonObject envelope = new JsonObject();
            envelope.add("result", result);
            sendJson(ex, 200, Backend.json(envelope));
        } catch (ApiException e) {
            sendError(ex, e.status, e.code, e.getMessage(), requestId);
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendError(ex, 500, "INTERNAL", "Internal error", requestId);
        } finally {
            ex.close();
        }
    }

    private JsonElement route(HttpExchange ex, String[] p, Map<String, String> q, byte[] body) {
        String sid = ex.getRequestHeaders().getFirst("x-session-id");
        String id = p.length > 1 ? p[1] : null;
        switch (p[0]) {
            case "settings":
                if (p.length == 1 && is(ex, "GET")) return backend.settings();
                break;
            case "user":
                if (p.length == 4 && id.equals("session") && p[2].equals("oauth") && is(ex, "POST"))
                    return backend.signIn(p[3], json(body));
                if (p.length == 2 && id.equals("session") && is(ex, "DELETE")) return backend.logout(sid);
                if (p.length == 2 && id.equals("account") && is(ex, "DELETE")) return backend.deleteAccount(sid);
                if (p.length == 2 && id.equals("account") && is(ex, "POST")) return backend.activate(sid, json(body));
                if (p.length == 2 && id.equals("settings") && is(ex, "PUT")) return backend.updateSettings(sid, json(body));
                if (p.length == 2 && id.equals("songs") && is(ex, "PUT")) return backend.songs(sid, json(body));
                break;
            case "me":
                if (p.length == 1 && is(ex, "GET")) return backend.me(sid);
                break;
            case "users":
                if (p.length == 2 && is(ex, "GET")) return backend.user(sid, id);
                if (p.length == 3 && p[2].equals("block") && is(ex, "POST")) return backend.block(sid, id);
                break;
            case "files":
                if (p.length == 2 && id.equals("upload") && is(ex, "POST")) return upload(ex, sid, body);
                break;
            case "genres":
                if (p.length == 1 && is(ex, "GET")) return backend.genres(sid);
                break;
            case "picks":
                if (p.length == 1 && is(ex, "GET")) return backend.picks(sid);
                if (p.length == 2 && is(ex, "POST")) return backend.likePick(sid, id);
                break;
            case "matches":
                if (p.length == 1 && is(ex, "GET")) return backend.matches(sid, integer(q, "skip"), integer(q, "limit"));
                if (p.length == 2 && is(ex, "POST")) return backend.likeMatch(sid, id);
                if (p.length == 2 && is(ex, "DELETE")) return backend.rejectMatch(sid, id);
                break;
            case "chats":
                if (p.length == 1 && is(ex, "GET")) return backend.chats(sid);
                if (p.length == 2 && is(ex, "GET")) return backend.chat(sid, id);
                if (p.length == 2 && is(ex, "POST")) return backend.markRead(sid, id);
                if (p.length == 3 && p[2].equals("messages") && is(ex, "GET"))
                    return backend.messages(sid, id, q.get("thresholdMark"));
                if (p.length == 3 && p[2].equals("messages") && is(ex, "POST"))
                    return backend.send(sid, id, json(body));
                break;
            default:
        }
        throw ApiException.notFound("Not found");
    }

    private static String session(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("x-session-id");
    }

    private static boolean is(HttpExchange ex, String method) {
        return ex.getRequestMethod().equalsIgnoreCase(method);
    }

    private static JsonObject json(byte[] body) {
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonElement e = new JsonParser().parse(text);
            if (e.isJsonObject()) {
                return e.getAsJsonObject();
            }
        } catch (JsonSyntaxException ignored) {
            // answered below
        }
        throw ApiException.badRequest("Body must be a JSON object");
    }

    /** Splits on '&' only: the app sends _fields with raw '(', ')' and ','. */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) {
            return q;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                value = URLDecoder.decode(value, "UTF-8");
            } catch (IllegalArgumentException | UnsupportedEncodingException e) {
                // keep the raw value
            }
            q.put(key, value);
        }
        return q;
    }

    private static Integer integer(Map<String, String> q, String key) {
        String value = q.get(key);
        if (value == null || value.isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(value);
        } catch (NumberFormatException e) {
            throw ApiException.badRequest(key + " must be a number");
        }
    }

    // ---- upload ----

    private static final Pattern BOUNDARY = Pattern.compile("boundary=\"?([^\";]+)\"?");
    private static final Pattern FILENAME = Pattern.compile("filename=\"([^\"]*)\"");
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    /** Stores the first part that carries a file name (or is named "file"). */
    private JsonElement upload(HttpExchange ex, String sid, byte[] body) {
        if (backend.userIdForSession(sid) == null) {
            throw ApiException.unauthorized();
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = BOUNDARY.matcher(contentType == null ? "" : contentType);
        if (!b.find()) {
            throw ApiException.badRequest("Expected multipart/form-data");
        }
        byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, delimiter, start);
            if (headerEnd < 0 || next < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.ISO_8859_1);
            Matcher fileName = FILENAME.matcher(headers);
            Matcher name = NAME.matcher(headers);
            boolean hasFileName = fileName.find();
            if (hasFileName || name.find() && name.group(1).equals("file")) {
                byte[] bytes = new byte[Math.max(0, next - 2 - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, bytes, 0, bytes.length);
                String fileNameValue = hasFileName ? fileName.group(1) : "file";
                return backend.upload(sid, fileNameValue, contentType(bytes, fileNameValue, headers), bytes);
            }
            pos = next;
        }
        throw ApiException.badRequest("Part \"file\" is required");
    }

    /** The real type from magic bytes, else from the file name, else from the part header. */
    private static String contentType(byte[] b, String fileName, String headers) {
        if (b.length > 3 && (b[0] & 0xff) == 0xff && (b[1] & 0xff) == 0xd8 && (b[2] & 0xff) == 0xff) return "image/jpeg";
        if (b.length > 8 && (b[0] & 0xff) == 0x89 && b[1] == 'P' && b[2] == 'N' && b[3] == 'G') return "image/png";
        if (b.length > 6 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F' && b[3] == '8') return "image/gif";
        if (b.length > 12 && b[0] == 'R' && b[1] == 'I' && b[2] == 'F' && b[3] == 'F'
                && b[8] == 'W' && b[9] == 'E' && b[10] == 'B' && b[11] == 'P') return "image/webp";
        String lower = fileName.toLowerCase(Locale.ROOT);
        if (lower.endsWith(".jpg") || lower.endsWith(".jpeg")) return "image/jpeg";
        if (lower.endsWith(".png")) return "image/png";
        if (lower.endsWith(".gif")) return "image/gif";
        if (lower.endsWith(".webp")) return "image/webp";
        Matcher m = Pattern.compile("(?i)content-type:\\s*([^\\s;]+)").matcher(headers);
        if (m.find() && !m.group(1).contains("*")) return m.group(1);
        return "application/octet-stream";
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    // ---- responses ----

    private static void sendError(HttpExchange ex, int status, String code, String message, String requestId)
            throws IOException {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        error.addProperty("code", code);
        error.addProperty("id", requestId);
        JsonObject o = new JsonObject();
        o.add("error", error);
        sendJson(ex, status, Backend.json(o));
    }

    private static void sendJson(HttpExchange ex, int status, String json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        send(ex, status, json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Cache-Control", "no-store");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
