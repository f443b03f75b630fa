// Contract test of the backend stand-in (stubs/server): one round over HTTP and socket.io, no Android classes.
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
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
import static standin.server.StandInApi.PNG;
import static standin.server.StandInApi.bytes;
import static standin.server.StandInApi.open;
import static standin.server.StandInApi.parse;
import static standin.server.StandInApi.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The socket.io client gets a cleartext-only OkHttp: outside Robolectric OkHttp's Android platform needs the device. */
public class StandInServerTest {

    private StandInServer server;
    private String base;
    private StandInApi api;
    private Socket socket;

    @Before
    public void setUp() throws IOException {
        server = new StandInServer();
        server.start(0);
        base = server.baseUrl();
        api = new StandInApi(base);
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
        JsonObject signInA = api.call(null, "POST", "/user/session/oauth/google?_fields=user(name)",
                "{\"accessToken\":\"" + idToken + "\"}").getAsJsonObject();
        String a = signInA.get("sessionId").getAsString();
        JsonObject userA = signInA.getAsJsonObject("user");
        assertEquals("initial", userA.get("status").getAsString());
        assertEquals("Ann", userA.get("name").getAsString());
        String b = api.call(null, "POST", "/user/session/oauth/fb", "{\"accessToken\":\"fb-token-b\"}")
                .getAsJsonObject().get("sessionId").getAsString();
        String idB = api.call(b, "GET", "/me?_fields=", null).getAsJsonObject().get("_id").getAsString();
        String againB = api.call(null, "POST", "/user/session/oauth/fb", "{\"accessToken\":\"fb-token-b\"}")
                .getAsJsonObject().getAsJsonObject("user").get("_id").getAsString();
        assertEquals(idB, againB);

        JsonObject activeA = api.activate(a, "Ann", "female", "male");
        assertEquals("active", activeA.get("status").getAsString());
        JsonObject activeB = api.activate(b, "Bob", "male", "female");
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

        JsonArray picks = api.call(a, "GET", "/picks?_fields=items(name)", null).getAsJsonArray();
        assertEquals(1, picks.size());
        assertEquals(idB, picks.get(0).getAsJsonObject().get("_id").getAsString());
        JsonObject liked = api.call(a, "POST", "/picks/" + idB + "?_fields=match(type)", "").getAsJsonObject();
        assertEquals(2, liked.get("likeUses").getAsInt());
        assertNotNull(liked.get("nextLikeUpdate"));
        assertEquals(idB, liked.getAsJsonObject("match").getAsJsonObject("user").get("_id").getAsString());
        assertFalse(liked.getAsJsonObject("match").get("isAccepted").getAsBoolean());

        JsonObject matches = api.call(b, "GET", "/matches?skip=0&limit=20&_fields=", null).getAsJsonObject();
        assertEquals(1, matches.get("totalCount").getAsInt());
        JsonObject match = matches.getAsJsonArray("items").get(0).getAsJsonObject();
        String idA = match.getAsJsonObject("user").get("_id").getAsString();
        assertEquals("genre", match.get("type").getAsString());
        JsonObject accepted = api.call(b, "POST", "/matches/" + idA + "?_fields=", "").getAsJsonObject();
        assertTrue(accepted.get("isAccepted").getAsBoolean());
        String chatId = accepted.get("chatId").getAsString();

        JsonArray chatsA = api.call(a, "GET", "/chats?_fields=items(user)", null).getAsJsonArray();
        assertEquals(1, chatsA.size());
        JsonObject chatA = chatsA.get(0).getAsJsonObject();
        assertEquals(chatId, chatA.get("_id").getAsString());
        assertEquals(idB, chatA.getAsJsonObject("user").get("_id").getAsString());
        assertEquals("matchProfile", chatA.getAsJsonObject("lastMessage").get("type").getAsString());
        assertEquals(1, chatA.get("unreadCount").getAsInt());
        JsonObject chatB = api.call(b, "GET", "/chats/" + chatId + "?_fields=", null).getAsJsonObject();
        assertEquals(idA, chatB.getAsJsonObject("user").get("_id").getAsString());
        JsonArray firstPage = api.call(b, "GET", "/chats/" + chatId + "/messages?thresholdMark=&_fields=", null)
                .getAsJsonObject().getAsJsonArray("items");
        assertEquals("matchProfile", firstPage.get(0).getAsJsonObject().get("type").getAsString());
        assertEquals(0, api.call(a, "GET", "/matches?skip=0&limit=0&_fields=totalCount", null)
                .getAsJsonObject().get("totalCount").getAsInt());

        JsonObject sent = api.call(a, "POST", "/chats/" + chatId + "/messages?_fields=", "{\"body\":\"hi\"}")
                .getAsJsonObject();
        Object event = received.poll(10, TimeUnit.SECONDS);
        assertTrue("payload is a JSON string", event instanceof String);
        JsonObject message = parse((String) event).getAsJsonObject();
        assertEquals(sent.get("_id").getAsString(), message.get("_id").getAsString());
        assertEquals("hi", message.get("body").getAsString());
        assertEquals(chatId, message.get("chatId").getAsString());
        assertEquals(idA, message.get("senderId").getAsString());
        assertTrue(message.get("createDate").getAsString().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.\\d{3}[+-]\\d{4}"));
        assertEquals(1, api.call(b, "GET", "/chats/" + chatId + "?_fields=", null)
                .getAsJsonObject().get("unreadCount").getAsInt());
    }
}
