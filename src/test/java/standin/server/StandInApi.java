// Test helper: calls the backend stand-in over plain HTTP, as another user of the app would.
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;

/**
 * REST goes through HttpURLConnection: with android-all on the class path OkHttp picks its Android
 * platform outside Robolectric, whose TLS set-up needs the device.
 */
public class StandInApi {

    public static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n', 0, 0, 0, 0};

    private final String base;

    public StandInApi(String base) {
        this.base = base;
    }

    /** Signs in with a Facebook token and returns the session id. */
    public String signIn(String fbToken) throws IOException {
        return call(null, "POST", "/user/session/oauth/fb", "{\"accessToken\":\"" + fbToken + "\"}")
                .getAsJsonObject().get("sessionId").getAsString();
    }

    /** Uploads a photo and activates the account with it and the genre g_rock. */
    public JsonObject activate(String session, String name, String gender, String wanted) throws IOException {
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
    public JsonElement call(String session, String method, String path, String json) throws IOException {
        HttpURLConnection connection = open(method, base + "/api/v1" + path, session, "application/json",
                json == null ? null : json.getBytes(StandardCharsets.UTF_8));
        int code = connection.getResponseCode();
        String text = read(connection);
        assertEquals(text, 200, code);
        assertEquals("no-store", connection.getHeaderField("Cache-Control"));
        return parse(text).getAsJsonObject().get("result");
    }

    public static HttpURLConnection open(String method, String url, String session, String contentType, byte[] body)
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

    public static String read(HttpURLConnection connection) throws IOException {
        InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
        return new String(bytes(in), StandardCharsets.UTF_8);
    }

    public static byte[] bytes(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    public static JsonElement parse(String text) {
        return new JsonParser().parse(text);
    }
}
