// Contract test of the backend stand-in (stubs/server): one round over HTTP and socket.io, no Android classes.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import io.socket.client.IO;
import io.socket.client.Socket;
import okhttp3.ConnectionSpec;
import okhttp3.OkHttpClient;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * REST goes through HttpURLConnection: with android-all on the class path OkHttp picks its Android
 * platform, whose TLS set-up needs the device. The socket.io client gets a cleartext-only OkHttp.
 */
public class StandInServerTest {

    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};

    private StandInServer server;
    private String base;
    private Socket socket;

    @Before
    public void setUp() throws IOException {
        server = new StandInServer();
        server.start(0);
        base = server.baseUrl();
    }

    @After
    public void tearDown() {
        if (socket != null) {
            socket.disconnect();
        }
        server.stop();
    }

    @Test
    public void missingOrBadSessionIs401WithErrorBody() throws IOException {
        for (String session : new String[]{null, "no-such-session"}) {
            HttpURLConnection connection = open("GET", base + "/api/v1/me?_fields=", session, null, null);
            assertEquals(401, connection.getResponseCode());
            JsonObject error = parse(read(connection)).getAsJsonObject().getAsJsonObject("error");
            assertEquals("UNAUTHORIZED", error.get("code").getAsString());
            assertFalse(error.get("message").getAsString().isEmpty());
        }
    }

    @Test
    public void likeBackMakesChatAndMessageReachesOtherSideOverSocket() throws Exception {
        String claims = "{\"sub\":\"1085\",\"name\":\"Ann\",\"email\":\"ann@x.test\"}";
        String idToken = "e30." + Base64.getUrlEncoder().withoutPadding()
                .encodeToString(claims.getBytes(StandardCharsets.UTF_8)) + ".sig";
        JsonObject signInA = call(null, "POST", "/user/session/oauth/google?_fields=user(name)",
                "{\"accessToken\":\"" + idToken + "\"}").getAsJsonObject();
        String a = signInA.get("sessionId").getAsString();
        JsonObject userA = signInA.getAsJsonObject("user");
        assertEquals("initial", userA.get("status").getAsString());
        assertEquals("Ann", userA.get("name").getAsString());
        String b = call(null, "POST", "/user/session/oauth/fb", "{\"accessToken\":\"fb-token-b\"}")
                .getAsJsonObject().get("sessionId").getAsString();
        String idB = call(b, "GET", "/me?_fields=", null).getAsJsonObject().get("_id").getAsString();
        String againB = call(null, "POST", "/user/session/oauth/fb", "{\"accessToken\":\"fb-token-b\"}")
                .getAsJsonObject().getAsJsonObject("user").get("_id").getAsString();
        assertEquals(idB, againB);

        JsonObject activeA = activate(a, "Ann", "female", "male");
        assertEquals("active", activeA.get("status").getAsString());
        JsonObject activeB = activate(b, "Bob", "male", "female");
        String photoUrl = activeB.getAsJsonArray("photos").get(0).getAsJsonObject().get("url").getAsString();
        HttpURLConnection photo = open("GET", photoUrl, null, null, null);
        assertEquals(200, photo.getResponseCode());
        assertArrayEquals(PNG, bytes(photo.getInputStream()));

        BlockingQueue<Object> received = new ArrayBlockingQueue<>(10);
        CountDownLatch connected = new CountDownLatch(1);
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.query = "sessionId=" + b;
        options.transports = new String[]{"websocket"};
        OkHttpClient cleartext = new OkHttpClient.Builder()
                .connectionSpecs(Collections.singletonList(ConnectionSpec.CLEARTEXT)).build();
        options.webSocketFactory = cleartext;
        options.callFactory = cleartext;
        socket = IO.socket(URI.create("http://127.0.0.1:" + (server.getPort() + 1)), options);
        socket.on(Socket.EVENT_CONNECT, args -> connected.countDown());
        socket.on("chats:newMessage", args -> received.add(args[0]));
        socket.connect();
        assertTrue("socket connects", connected.await(10, TimeUnit.SECONDS));

        JsonArray picks = call(a, "GET", "/picks?_fields=items(name)", null).getAsJsonArray();
        assertEquals(1, picks.size());
        assertEquals(idB, picks.get(0).getAsJsonObject().get("_id").getAsString());
        JsonObject liked = call(a, "POST", "/picks/" + idB + "?_fields=match(type)", "").getAsJsonObject();
        assertEquals(2, liked.get("likeUses").getAsInt());
        assertNotNull(liked.get("nextLikeUpdate"));
        assertEquals(idB, liked.getAsJsonObject("match").getAsJsonObject("user").get("_id").getAsString());
        assertFalse(liked.getAsJsonObject("match").get("isAccepted").getAsBoolean());

        JsonObject matches = call(b, "GET", "/matches?skip=0&limit=20&_fields=", null).getAsJsonObject();
        assertEquals(1, matches.get("totalCount").getAsInt());
        JsonObject match = matches.getAsJsonArray("items").get(0).getAsJsonObject();
        String idA = match.getAsJsonObject("user").get("_id").getAsString();
        assertEquals("genre", match.get("type").getAsString());
        JsonObject accepted = call(b, "POST", "/matches/" + idA + "?_fields=", "").getAsJsonObject();
        assertTrue(accepted.get("isAccepted").getAsBoolean());
        String chatId = accepted.get("chatId").getAsString();

        JsonArray chatsA = call(a, "GET", "/chats?_fields=items(user)", null).getAsJsonArray();
        assertEquals(1, chatsA.size());
        JsonObject chatA = chatsA.get(0).getAsJsonObject();
        assertEquals(chatId, chatA.get("_id").getAsString());
        assertEquals(idB, chatA.getAsJsonObject("user").get("_id").getAsString());
        assertEquals("matchProfile", chatA.getAsJsonObject("lastMessage").get("type").getAsString());
        assertEquals(1, chatA.get("unreadCount").getAsInt());
        JsonObject chatB = call(b, "GET", "/chats/" + chatId + "?_fields=", null).getAsJsonObject();
        assertEquals(idA, chatB.getAsJsonObject("user").get("_id").getAsString());
        JsonArray firstPage = call(b, "GET", "/chats/" + chatId + "/messages?thresholdMark=&_fields=", null)
                .getAsJsonObject().getAsJsonArray("items");
        assertEquals("matchProfile", firstPage.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(0, call(a, "GET", "/matches?skip=0&limit=0&_fields=totalCount", null)
                .getAsJsonObject().get("totalCount").getAsInt());

        JsonObject sent = call(a, "POST", "/chats/" + chatId + "/messages?_fields=", "{\"body\":\"hi\"}")
                .getAsJsonObject();
        Object event = received.poll(10, TimeUnit.SECONDS);
        assertTrue("payload is a JSON string", event instanceof String);
        JsonObject message = parse((String) event).getAsJsonObject();
        assertEquals(sent.get("_id").getAsString(), message.get("_id").getAsString());
        assertEquals("hi", message.get("body").getAsString());
        assertEquals(chatId, message.get("chatId").getAsString());
        assertEquals(idA, message.get("senderId").getAsString());
        assertTrue(message.get("createDate").getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}"));
        assertEquals(1, call(b, "GET", "/chats/" + chatId + "?_fields=", null)
                .getAsJsonObject().get("unreadCount").getAsInt());
    }

    /** Uploads a photo and activates the account with it and the genre g_rock. */
    private JsonObject activate(String session, String name, String gender, String wanted) throws IOException {
        ByteArrayOutputStream multipart = new ByteArrayOutputStream();
        multipart.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.png\"\r\n"
                + "Content-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        multipart.write(PNG);
        multipart.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection upload = open("POST", base + "/api/v1/files/upload", session,
                "multipart/form-data; boundary=b0undary", multipart.toByteArray());
        assertEquals(200, upload.getResponseCode());
        String photoId = parse(read(upload)).getAsJsonObject().getAsJsonObject("result").get("_id").getAsString();
        return call(session, "POST", "/user/account?_fields=", "{\"name\":\"" + name + "\",\"birthday\":\"1995-04-02\","
                + "\"gender\":\"" + gender + "\",\"photoIds\":[\"" + photoId + "\"],\"favoriteGenreIds\":[\"g_rock\"],"
                + "\"search\":{\"distance\":0,\"genders\":[\"" + wanted + "\"],\"minAge\":18,\"maxAge\":45}}")
                .getAsJsonObject();
    }

    /** One call that must answer 200 with the {"result": …} envelope; returns the result. */
    private JsonElement call(String session, String method, String path, String json) throws IOException {
        HttpURLConnection connection = open(method, base + "/api/v1" + path, session, "application/json",
                json == null ? null : json.getBytes(StandardCharsets.UTF_8));
        int code = connection.getResponseCode();
        String text = read(connection);
        assertEquals(text, 200, code);
        assertEquals("no-store", connection.getHeaderField("Cache-Control"));
        return parse(text).getAsJsonObject().get("result");
    }

    private static HttpURLConnection open(String method, String url, String session, String contentType, byte[] body)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        if (session != null) {
            connection.setRequestProperty("x-session-id", session);
        }
        if (body != null) {
            connection.setRequestProperty("Content-Type", contentType);
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
        }
        return connection;
    }

    private static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    private static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }
}
