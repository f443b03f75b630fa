// Backend stand-in: the state and rules of the in-memory server that stands in for the app's REST + socket.io backend.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Users, sessions, files, genres, likes, blocks and chats, all in memory. Every public method holds
 * the object's lock, so the HTTP threads and the socket threads see one consistent state.
 */
class Backend {

    /** Where the rules send socket events and socket disconnects. */
    interface Notifier {
        void toUser(String userId, String event, String json);

        void disconnectSession(String sessionId);

        void disconnectUser(String userId);
    }

    static final String NEW_MESSAGE = "chats:newMessage";
    static final String NEW_MATCHES = "matches:newMatches";

    static final Gson GSON = new Gson();
    private static final List<String> GENDERS = Arrays.asList("male", "female", "other");
    private static final int PAGE_SIZE = 20;
    private static final int SONG_CAP = 1000;

    private final int likeUseLimit;
    private final long likeIncPeriod;
    private final String publicBaseUrl;
    private final Notifier notifier;

    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> userByKey = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();
    private final Map<String, StoredFile> files = new HashMap<>();
    private final Map<String, String[]> genres = new LinkedHashMap<>();
    private final Map<String, Boolean> decisions = new HashMap<>();
    private final Set<String> blocks = new HashSet<>();
    private final Map<String, Chat> chats = new LinkedHashMap<>();
    private final Map<String, Long> firstQualified = new HashMap<>();
    private final Map<String, String> songIds = new HashMap<>();
    private final Map<String, String> artistIds = new HashMap<>();
    private final long startTime = System.currentTimeMillis();
    private long seq;
    private long markSeq;

    Backend(int likeUseLimit, long likeIncPeriod, String publicBaseUrl, Notifier notifier) {
        this.likeUseLimit = likeUseLimit;
        this.likeIncPeriod = likeIncPeriod;
        this.publicBaseUrl = publicBaseUrl;
        this.notifier = notifier;
        String[][] seed = {
                {"g_pop", "Pop", "Поп"}, {"g_rock", "Rock", "Рок"}, {"g_hip_hop", "Hip-hop", "Хип-хоп"},
                {"g_rap", "Rap", "Рэп"}, {"g_electronic", "Electronic", "Электроника"},
                {"g_dance", "Dance", "Танцевальная"}, {"g_house", "House", "Хаус"},
                {"g_techno", "Techno", "Техно"}, {"g_jazz", "Jazz", "Джаз"}, {"g_blues", "Blues", "Блюз"},
                {"g_classical", "Classical", "Классика"}, {"g_metal", "Metal", "Метал"},
                {"g_punk", "Punk", "Панк"}, {"g_indie", "Indie", "Инди"}, {"g_folk", "Folk", "Фолк"},
                {"g_country", "Country", "Кантри"}, {"g_rnb", "R&B", "R&B"}, {"g_soul", "Soul", "Соул"},
                {"g_reggae", "Reggae", "Регги"}, {"g_latin", "Latin", "Латино"}};
        for (String[] g : seed) {
            genres.put(g[0], g);
        }
    }

    // ---- state ----

    static class User {
        String id, key, login, email, name = "", birthday, gender = "other", bio, status = "initial";
        List<String> photoIds = new ArrayList<>();
        List<String> genreIds = new ArrayList<>();
        int distance = 0, minAge = 16, maxAge = 45;
        List<String> genders = new ArrayList<>(Arrays.asList("male", "female"));
        Map<String, Boolean> notifications = new LinkedHashMap<>();
        int likeUses;
        Long nextLikeUpdate;
        Double lat, lng;
        /** normalized "title|artist" → {title, artist} as first sent */
        Map<String, String[]> songs = new LinkedHashMap<>();
        Set<String> pushTokens = new HashSet<>();
        long created, updated;
    }

    static class StoredFile {
        String id, owner, name, contentType;
        byte[] bytes;
        long created;
    }

    static class Summary {
        String type, songTitle, songArtist, artistName;
        List<String> genreIds = new ArrayList<>();
    }

    static class Message {
        String id, type, chatId, senderId, body;
        List<String> photoIds = new ArrayList<>();
        long created, mark;
    }

    static class Chat {
        String id, a, b;
        long created;
        boolean deleted;
        Summary summary;
        Map<String, Integer> unread = new HashMap<>();
        List<Message> messages = new ArrayList<>();

        String other(String userId) {
            return a.equals(userId) ? b : a;
        }
    }

    // ---- sessions and account ----

    synchronized JsonObject settings() {
        JsonObject o = new JsonObject();
        o.addProperty("likeIncPeriod", likeIncPeriod);
        o.addProperty("likeUseLimit", likeUseLimit);
        return o;
    }

    synchronized String userIdForSession(String sessionId) {
        return sessionId == null ? null : sessions.get(sessionId);
    }

    private User auth(String sessionId) {
        String userId = userIdForSession(sessionId);
        if (userId == null) {
            throw ApiException.unauthorized();
        }
        return users.get(userId);
    }

    synchronized JsonObject signIn(String provider, JsonObject body) {
        String token = str(body, "accessToken");
        if (token == null || token.trim().isEmpty()) {
            throw ApiException.badRequest("Access token is required");
        }
        String key;
        JsonObject claims = null;
        if ("google".equals(provider)) {
            claims = jwtClaims(token);
            key = claims != null && str(claims, "sub") != null ? "google:" + str(claims, "sub") : "google:" + token;
        } else if ("fb".equals(provider)) {
            key = "fb:" + token;
        } else {
            throw ApiException.notFound("Unknown sign-in provider");
        }
        String userId = userByKey.get(key);
        User u;
        if (userId == null) {
            u = new User();
            u.id = newId("u_");
            u.key = key;
            u.login = key;
            if (claims != null) {
                u.email = str(claims, "email");
                u.name = str(claims, "name") == null ? "" : str(claims, "name");
            }
            for (String k : new String[]{"messagePush", "matchPush", "sound", "vibration"}) {
                u.notifications.put(k, true);
            }
            u.likeUses = likeUseLimit;
            u.created = u.updated = now();
            users.put(u.id, u);
            userByKey.put(key, u.id);
        } else {
            u = users.get(userId);
        }
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, u.id);
        refreshLikes(u);
        JsonObject o = new JsonObject();
        o.addProperty("sessionId", sessionId);
        o.add("user", selfJson(u));
        return o;
    }

    private static JsonObject jwtClaims(String token) {
        String[] parts = token.split("\\.");
        if (parts.length != 3) {
            return null;
        }
        try {
            String payload = new String(Base64.getUrlDecoder().decode(parts[1]), StandardCharsets.UTF_8);
            JsonElement e = new JsonParser().parse(payload);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    synchronized JsonObject logout(String sessionId) {
        auth(sessionId);
        sessions.remove(sessionId);
        notifier.disconnectSession(sessionId);
        return status();
    }

    synchronized JsonObject deleteAccount(String sessionId) {
        User u = auth(sessionId);
        users.remove(u.id);
        userByKey.remove(u.key);
        sessions.values().removeIf(u.id::equals);
        files.values().removeIf(f -> f.owner.equals(u.id));
        decisions.keySet().removeIf(k -> involves(k, u.id));
        blocks.removeIf(k -> involves(k, u.id));
        firstQualified.keySet().removeIf(k -> involves(k, u.id));
        chats.values().removeIf(c -> c.a.equals(u.id) || c.b.equals(u.id));
        notifier.disconnectUser(u.id);
        return status();
    }

    synchronized void pushToken(String sessionId, JsonObject body) {
        User u = auth(sessionId);
        String token = str(body, "token");
        if (token != null && !token.isEmpty()) {
            u.pushTokens.add(token);
        }
    }

    // ---- profile ----

    synchronized JsonObject me(String sessionId) {
        User u = auth(sessionId);
        refreshLikes(u);
        return selfJson(u);
    }

    synchronized JsonObject user(String sessionId, String userId) {
        User v = auth(sessionId);
        return otherJson(v, existing(userId));
    }

    synchronized JsonObject block(String sessionId, String userId) {
        User v = auth(sessionId);
        if (v.id.equals(userId)) {
            throw ApiException.badRequest("You can't block yourself");
        }
        User x = existing(userId);
        blocks.add(pair(v.id, x.id));
        Chat c = chatBetween(v.id, x.id);
        if (c != null) {
            c.deleted = true;
        }
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    synchronized JsonObject updateSettings(String sessionId, JsonObject body) {
        User u = auth(sessionId);
        validate(body);
        Set<String> before = overlapping(u);
        apply(u, body);
        notifyNewOverlaps(u, before);
        refreshLikes(u);
        return selfJson(u);
    }

    synchronized JsonObject activate(String sessionId, JsonObject body) {
        User u = auth(sessionId);
        validate(body);
        String name = body.has("name") ? str(body, "name") : u.name;
        String birthday = body.has("birthday") ? str(body, "birthday") : u.birthday;
        List<String> photos = body.has("photoIds") ? strings(body, "photoIds") : u.photoIds;
        if (name == null || name.trim().isEmpty()) {
            throw ApiException.badRequest("Name is required");
        }
        if (birthday == null) {
            throw ApiException.badRequest("Birthday is required");
        }
        if (photos.isEmpty()) {
            throw ApiException.badRequest("At least one photo is required");
        }
        Set<String> before = overlapping(u);
        apply(u, body);
        u.status = "active";
        notifyNewOverlaps(u, before);
        refreshLikes(u);
        return selfJson(u);
    }

    private void validate(JsonObject body) {
        String birthday = str(body, "birthday");
        if (birthday != null) {
            LocalDate date;
            try {
                date = LocalDate.parse(birthday);
            } catch (RuntimeException e) {
                throw ApiException.badRequest("Birthday must be yyyy-MM-dd");
            }
            if (Period.between(date, LocalDate.now(ZoneOffset.UTC)).getYears() < 16) {
                throw ApiException.badRequest("You must be at least 16 years old");
            }
        }
        String gender = str(body, "gender");
        if (body.has("gender") && !GENDERS.contains(gender)) {
            throw ApiException.badRequest("Unknown gender");
        }
        for (String id : strings(body, "photoIds")) {
            if (!files.containsKey(id)) {
                throw ApiException.badRequest("Unknown photo " + id);
            }
        }
        for (String id : strings(body, "favoriteGenreIds")) {
            if (!genres.containsKey(id)) {
                throw ApiException.badRequest("Unknown genre " + id);
            }
        }
        if (body.has("search") && body.get("search").isJsonObject()) {
            for (String g : strings(body.getAsJsonObject("search"), "genders")) {
                if (!GENDERS.contains(g)) {
                    throw ApiException.badRequest("Unknown gender " + g);
                }
            }
        }
    }

    /** Merges the keys present in the body into the user. */
    private void apply(User u, JsonObject body) {
        if (body.has("name")) u.name = str(body, "name");
        if (body.has("birthday")) u.birthday = str(body, "birthday");
        if (body.has("gender")) u.gender = str(body, "gender");
        if (body.has("bio")) u.bio = str(body, "bio");
        if (body.has("photoIds")) u.photoIds = strings(body, "photoIds");
        if (body.has("favoriteGenreIds")) u.genreIds = strings(body, "favoriteGenreIds");
        if (body.has("search") && body.get("search").isJsonObject()) {
            JsonObject s = body.getAsJsonObject("search");
            if (s.has("distance")) u.distance = s.get("distance").getAsInt();
            if (s.has("genders")) u.genders = strings(s, "genders");
            if (s.has("minAge")) u.minAge = s.get("minAge").getAsInt();
            if (s.has("maxAge")) u.maxAge = s.get("maxAge").getAsInt();
        }
        if (body.has("notificationSettings") && body.get("notificationSettings").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("notificationSettings").entrySet()) {
                if (u.notifications.containsKey(e.getKey()) && !e.getValue().isJsonNull()) {
                    u.notifications.put(e.getKey(), e.getValue().getAsBoolean());
                }
            }
        }
        u.updated = now();
    }

    // ---- files, genres, songs ----

    synchronized JsonObject upload(String sessionId, String name, String contentType, byte[] bytes) {
        User u = auth(sessionId);
        StoredFile f = new StoredFile();
        f.id = newId("f_");
        f.owner = u.id;
        f.name = name;
        f.contentType = contentType;
        f.bytes = bytes;
        f.created = now();
        files.put(f.id, f);
        return fileJson(f);
    }

    synchronized StoredFile file(String fileId) {
        StoredFile f = files.get(fileId);
        if (f == null) {
            throw ApiException.notFound("Unknown file");
        }
        return f;
    }

    synchronized JsonObject genres(String sessionId) {
        auth(sessionId);
        JsonArray items = new JsonArray();
        for (String id : genres.keySet()) {
            items.add(genreJson(id));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", items.size());
        o.add("items", items);
        return o;
    }

    synchronized JsonObject songs(String sessionId, JsonObject body) {
        User u = auth(sessionId);
        Set<String> before = overlapping(u);
        if (body.has("songs") && body.get("songs").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("songs")) {
                if (!e.isJsonObject() || u.songs.size() >= SONG_CAP) {
                    continue;
                }
                String title = str(e.getAsJsonObject(), "title");
                String artist = str(e.getAsJsonObject(), "artist");
                if (title == null || title.trim().isEmpty()) {
                    continue;
                }
                artist = artist == null ? "" : artist.trim();
                String key = norm(title) + "|" + norm(artist);
                if (!u.songs.containsKey(key)) {
                    u.songs.put(key, new String[]{title.trim(), artist});
                }
            }
        }
        if (body.has("location") && body.get("location").isJsonObject()) {
            JsonObject l = body.getAsJsonObject("location");
            Double lat = num(l, "latitude", "lat");
            Double lng = num(l, "longitude", "lng", "lon");
            if (lat != null && lng != null && (lat != 0 || lng != 0)) {
                u.lat = lat;
                u.lng = lng;
            }
        }
        u.updated = now();
        notifyNewOverlaps(u, before);
        JsonObject o = new JsonObject();
        o.addProperty("success", true);
        return o;
    }

    // ---- picks and matches ----

    synchronized JsonArray picks(String sessionId) {
        final User v = auth(sessionId);
        List<User> list = new ArrayList<>();
        for (User x : users.values()) {
            if (candidate(v, x)) {
                list.add(x);
            }
        }
        Collections.sort(list, (x, y) -> {
            Overlap ox = overlap(v, x), oy = overlap(v, y);
            if (ox.genreIds.size() != oy.genreIds.size()) return oy.genreIds.size() - ox.genreIds.size();
            if (ox.shared != oy.shared) return oy.shared - ox.shared;
            return x.id.compareTo(y.id);
        });
        JsonArray items = new JsonArray();
        for (User x : list.subList(0, Math.min(PAGE_SIZE, list.size()))) {
            items.add(otherJson(v, x));
        }
        return items;
    }

    synchronized JsonObject likePick(String sessionId, String userId) {
        User v = auth(sessionId);
        User x = likeable(v, userId);
        refreshLikes(v);
        if (v.likeUses <= 0) {
            throw new ApiException(400, "NO_LIKES", "No likes left");
        }
        if (v.likeUses == likeUseLimit) {
            v.nextLikeUpdate = now() + likeIncPeriod;
        }
        v.likeUses--;
        like(v, x);
        JsonObject o = new JsonObject();
        o.add("match", matchJson(v, x, true));
        o.addProperty("likeUses", v.likeUses);
        if (v.nextLikeUpdate != null) {
            o.addProperty("nextLikeUpdate", date(v.nextLikeUpdate));
        }
        return o;
    }

    synchronized JsonObject matches(String sessionId, Integer skip, Integer limit) {
        User v = auth(sessionId);
        List<User> list = pendingMatches(v);
        int from = Math.min(skip == null ? 0 : Math.max(0, skip), list.size());
        int to = Math.min(list.size(), from + (limit == null ? PAGE_SIZE : Math.max(0, limit)));
        JsonArray items = new JsonArray();
        for (User x : list.subList(from, to)) {
            items.add(matchJson(v, x, true));
        }
        JsonObject o = new JsonObject();
        o.addProperty("totalCount", list.size());
        o.add("items", items);
        return o;
    }

    synchronized JsonObject likeMatch(String sessionId, String userId) {
        User v = auth(sessionId);
        User x = likeable(v, userId);
        like(v, x);
        return matchJson(v, x, true);
    }

    synchronized JsonObject rejectMatch(String sessionId, String userId) {
        User v = auth(sessionId);
        User x = existing(userId);
        JsonObject match = matchJson(v, x, true);
        decisions.put(pair(v.id, x.id), false);
        return match;
    }

    private User likeable(User v, String userId) {
        User x = existing(userId);
        if (x == v) {
            throw ApiException.badRequest("You can't like yourself");
        }
        if (blocked(v, x)) {
            throw ApiException.forbidden("This user is not available");
        }
        return x;
    }

    /** Records LIKE(v→x); a like back makes the pair's chat with its matchProfile message. */
    private void like(User v, User x) {
        decisions.put(pair(v.id, x.id), true);
        if (!Boolean.TRUE.equals(decisions.get(pair(x.id, v.id)))) {
            if (base(x, v)) {
                notifier.toUser(x.id, NEW_MATCHES, json(array(matchJson(x, v, true))));
            }
            return;
        }
        if (chatBetween(v.id, x.id) != null) {
            return;
        }
        Chat c = new Chat();
        c.id = newId("c_");
        c.a = v.id;
        c.b = x.id;
        c.created = now();
        c.summary = summary(v, x);
        chats.put(c.id, c);
        Message m = append(c, v, "matchProfile", null, new ArrayList<>());
        notifier.toUser(x.id, NEW_MESSAGE, json(messageJson(m)));
        notifier.toUser(x.id, NEW_MATCHES, json(array(matchJson(x, v, true))));
    }

    /** The undecided matches of v in the order each pair first qualified. */
    private List<User> pendingMatches(User v) {
        List<User> list = new ArrayList<>();
        for (User x : users.values()) {
            boolean liked = Boolean.TRUE.equals(decisions.get(pair(x.id, v.id)));
            if (base(v, x) && (liked || passesSearch(v, x) && overlap(v, x).any())) {
                String k = pair(v.id, x.id);
                if (!firstQualified.containsKey(k)) {
                    firstQualified.put(k, ++seq);
                }
                list.add(x);
            }
        }
        Collections.sort(list, (x, y) -> Long.compare(firstQualified.get(pair(v.id, x.id)),
                firstQualified.get(pair(v.id, y.id))));
        return list;
    }

    private void refreshLikes(User u) {
        if (u.nextLikeUpdate != null && now() >= u.nextLikeUpdate) {
            u.likeUses = likeUseLimit;
            u.nextLikeUpdate = null;
        }
    }

    /** X may show up for V at all: active with a photo, no block, no chat, V has not decided. */
    private boolean base(User v, User x) {
        return x != v && "active".equals(x.status) && !x.photoIds.isEmpty() && !blocked(v, x)
                && chatBetween(v.id, x.id) == null && !decisions.containsKey(pair(v.id, x.id));
    }

    private boolean candidate(User v, User x) {
        return base(v, x) && passesSearch(v, x);
    }

    private boolean passesSearch(User v, User x) {
        if (!v.genders.isEmpty() && !v.genders.contains(x.gender)) {
            return false;
        }
        if (x.birthday != null) {
            int age = Period.between(LocalDate.parse(x.birthday), LocalDate.now(ZoneOffset.UTC)).getYears();
            if (age < v.minAge || v.maxAge < 45 && age > v.maxAge) {
                return false;
            }
        }
        double km = km(v, x);
        return v.distance <= 0 || v.distance >= 201 || km < 0 || km <= v.distance;
    }

    private static double km(User v, User x) {
        if (v.lat == null || x.lat == null) {
            return -1;
        }
        double dLat = Math.toRadians(x.lat - v.lat), dLng = Math.toRadians(x.lng - v.lng);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(v.lat)) * Math.cos(Math.toRadians(x.lat)) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    private static class Overlap {
        String songKey, artist;
        List<String> genreIds = new ArrayList<>();
        int shared;

        boolean any() {
            return songKey != null || artist != null || !genreIds.isEmpty();
        }
    }

    private static Overlap overlap(User v, User x) {
        Overlap o = new Overlap();
        Set<String> xArtists = new HashSet<>();
        for (String k : x.songs.keySet()) {
            xArtists.add(k.substring(k.indexOf('|') + 1));
        }
        Set<String> seenArtists = new HashSet<>();
        for (String k : v.songs.keySet()) {
            if (x.songs.containsKey(k)) {
                o.shared++;
                if (o.songKey == null && !k.endsWith("|")) o.songKey = k;
            }
            String artist = k.substring(k.indexOf('|') + 1);
            if (!artist.isEmpty() && xArtists.contains(artist) && seenArtists.add(artist)) {
                o.shared++;
                if (o.artist == null) o.artist = artist;
            }
        }
        for (String g : v.genreIds) {
            if (x.genreIds.contains(g)) o.genreIds.add(g);
        }
        return o;
    }

    private Summary summary(User v, User x) {
        Overlap o = overlap(v, x);
        Summary s = new Summary();
        s.genreIds = o.genreIds;
        if (o.songKey != null) {
            s.type = "song";
            s.songTitle = v.songs.get(o.songKey)[0];
            s.songArtist = v.songs.get(o.songKey)[1];
            s.artistName = s.songArtist;
        } else if (o.artist != null) {
            s.type = "artist";
            for (Map.Entry<String, String[]> e : v.songs.entrySet()) {
                if (e.getKey().endsWith("|" + o.artist)) {
                    s.artistName = e.getValue()[1];
                    break;
                }
            }
        } else {
            s.type = "genre";
        }
        return s;
    }

    private Set<String> overlapping(User v) {
        Set<String> ids = new HashSet<>();
        for (User x : users.values()) {
            if (x != v && overlap(v, x).any()) ids.add(x.id);
        }
        return ids;
    }

    /** Tells both sides of each pair that newly shares music and may now see each other. */
    private void notifyNewOverlaps(User v, Set<String> before) {
        for (User x : users.values()) {
            if (x != v && !before.contains(x.id) && overlap(v, x).any() && candidate(v, x) && candidate(x, v)) {
                notifier.toUser(v.id, NEW_MATCHES, json(array(matchJson(v, x, true))));
                notifier.toUser(x.id, NEW_MATCHES, json(array(matchJson(x, v, true))));
            }
        }
    }

    // ---- chats ----

    synchronized JsonArray chats(String sessionId) {
        User v = auth(sessionId);
        List<Chat> list = new ArrayList<>();
        for (Chat c : chats.values()) {
            if (!c.deleted && (c.a.equals(v.id) || c.b.equals(v.id))) list.add(c);
        }
        Collections.sort(list, (x, y) -> Long.compare(lastMark(y), lastMark(x)));
        JsonArray items = new JsonArray();
        for (Chat c : list) {
            items.add(chatJson(v, c));
        }
        return items;
    }

    synchronized JsonObject chat(String sessionId, String chatId) {
        User v = auth(sessionId);
        return chatJson(v, visibleChat(v, chatId));
    }

    synchronized JsonObject markRead(String sessionId, String chatId) {
        User v = auth(sessionId);
        Chat c = visibleChat(v, chatId);
        c.unread.put(v.id, 0);
        return chatJson(v, c);
    }

    synchronized JsonObject messages(String sessionId, String chatId, String thresholdMark) {
        User v = auth(sessionId);
        Chat c = visibleChat(v, chatId);
        List<Message> older = new ArrayList<>();
        for (int i = c.messages.size() - 1; i >= 0; i--) {
            Message m = c.messages.get(i);
            if (thresholdMark == null || thresholdMark.isEmpty() || mark(m).compareTo(thresholdMark) < 0) {
                older.add(m);
            }
        }
        JsonArray items = new JsonArray();
        for (Message m : older.subList(0, Math.min(PAGE_SIZE, older.size()))) {
            items.add(messageJson(m));
        }
        JsonObject o = new JsonObject();
        o.add("items", items);
        o.addProperty("hasMore", older.size() > PAGE_SIZE);
        return o;
    }

    synchronized JsonObject send(String sessionId, String chatId, JsonObject body) {
        User v = auth(sessionId);
        Chat c = memberChat(v, chatId);
        if (c.deleted || blocked(v, users.get(c.other(v.id)))) {
            throw ApiException.forbidden("This chat is closed");
        }
        String text = str(body, "body");
        List<String> photoIds = strings(body, "photoIds");
        for (String id : photoIds) {
            if (!files.containsKey(id)) {
                throw ApiException.badRequest("Unknown photo " + id);
            }
        }
        if ((text == null || text.trim().isEmpty()) && photoIds.isEmpty()) {
            throw ApiException.badRequest("Message is empty");
        }
        Message m = append(c, v, "regular", photoIds.isEmpty() ? text : null, photoIds);
        JsonObject json = messageJson(m);
        notifier.toUser(c.other(v.id), NEW_MESSAGE, json(json));
        return json;
    }

    private Message append(Chat c, User sender, String type, String body, List<String> photoIds) {
        Message m = new Message();
        m.id = newId("msg_");
        m.type = type;
        m.chatId = c.id;
        m.senderId = sender.id;
        m.body = body;
        m.photoIds = photoIds;
        m.created = now();
        m.mark = ++markSeq;
        c.messages.add(m);
        String other = c.other(sender.id);
        Integer unread = c.unread.get(other);
        c.unread.put(other, unread == null ? 1 : unread + 1);
        return m;
    }

    private Chat memberChat(User v, String chatId) {
        Chat c = chats.get(chatId);
        if (c == null || !(c.a.equals(v.id) || c.b.equals(v.id))) {
            throw ApiException.notFound("Unknown chat");
        }
        return c;
    }

    private Chat visibleChat(User v, String chatId) {
        Chat c = memberChat(v, chatId);
        if (c.deleted) {
            throw ApiException.notFound("Unknown chat");
        }
        return c;
    }

    private Chat chatBetween(String a, String b) {
        for (Chat c : chats.values()) {
            if (c.a.equals(a) && c.b.equals(b) || c.a.equals(b) && c.b.equals(a)) return c;
        }
        return null;
    }

    private static long lastMark(Chat c) {
        return c.messages.isEmpty() ? 0 : c.messages.get(c.messages.size() - 1).mark;
    }

    // ---- JSON ----

    private JsonObject baseUserJson(User u) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", u.id);
        o.addProperty("name", u.name);
        o.addProperty("birthday", u.birthday);
        o.addProperty("gender", u.gender);
        o.addProperty("bio", u.bio);
        JsonArray photos = new JsonArray();
        for (String id : u.photoIds) {
            if (files.containsKey(id)) photos.add(fileJson(files.get(id)));
        }
        o.add("photos", photos);
        JsonObject search = new JsonObject();
        search.addProperty("distance", u.distance);
        search.add("genders", stringArray(u.genders));
        search.addProperty("minAge", u.minAge);
        search.addProperty("maxAge", u.maxAge);
        o.add("search", search);
        JsonArray favorite = new JsonArray();
        for (String g : u.genreIds) {
            favorite.add(genreJson(g));
        }
        o.add("favoriteGenres", favorite);
        o.addProperty("status", u.status);
        o.addProperty("createDate", date(u.created));
        o.addProperty("updateDate", date(u.updated));
        o.addProperty("isDeleted", false);
        return o;
    }

    private JsonObject selfJson(User u) {
        JsonObject o = baseUserJson(u);
        o.addProperty("login", u.login);
        o.addProperty("email", u.email);
        o.addProperty("likeUses", u.likeUses);
        if (u.nextLikeUpdate != null) {
            o.addProperty("nextLikeUpdate", date(u.nextLikeUpdate));
        }
        o.addProperty("distance", 0);
        o.addProperty("isBlocked", false);
        JsonObject n = new JsonObject();
        for (Map.Entry<String, Boolean> e : u.notifications.entrySet()) {
            n.addProperty(e.getKey(), e.getValue());
        }
        o.add("notificationSettings", n);
        return o;
    }

    private JsonObject otherJson(User viewer, User u) {
        JsonObject o = baseUserJson(u);
        double km = km(viewer, u);
        o.addProperty("distance", km < 0 ? -1 : km);
        o.addProperty("isBlocked", blocks.contains(pair(viewer.id, u.id)));
        return o;
    }

    private JsonObject fileJson(StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", f.id);
        o.addProperty("url", publicBaseUrl + "/api/v1/files/" + f.id);
        o.addProperty("name", f.name);
        o.addProperty("type", f.contentType.startsWith("image/") ? "image" : "file");
        o.addProperty("contentType", f.contentType);
        o.addProperty("contentLength", f.bytes.length);
        o.addProperty("createDate", date(f.created));
        o.addProperty("isDeleted", false);
        return o;
    }

    private JsonObject genreJson(String id) {
        String[] g = genres.get(id);
        JsonObject name = new JsonObject();
        name.addProperty("en", g[1]);
        name.addProperty("ru", g[2]);
        JsonObject o = new JsonObject();
        o.addProperty("_id", id);
        o.add("name", name);
        o.addProperty("isDeleted", false);
        o.addProperty("createDate", date(startTime));
        return o;
    }

    /** The match between v and x as v sees it; a pair with a chat keeps the summary made with it. */
    private JsonObject matchJson(User v, User x, boolean withUser) {
        Chat c = chatBetween(v.id, x.id);
        Summary s = c != null ? c.summary : summary(v, x);
        JsonObject o = new JsonObject();
        String[] ids = {v.id, x.id};
        Arrays.sort(ids);
        o.addProperty("_id", "m_" + ids[0] + "_" + ids[1]);
        o.addProperty("type", s.type);
        if (withUser) {
            o.add("user", otherJson(v, x));
        }
        if (s.songTitle != null) {
            JsonObject song = new JsonObject();
            song.addProperty("_id", idFor(songIds, "s_", norm(s.songTitle) + "|" + norm(s.songArtist)));
            song.addProperty("title", s.songTitle);
            song.addProperty("artist", s.songArtist);
            o.add("song", song);
        }
        if (s.artistName != null && !s.artistName.isEmpty()) {
            JsonObject artist = new JsonObject();
            artist.addProperty("_id", idFor(artistIds, "a_", norm(s.artistName)));
            artist.addProperty("name", s.artistName);
            o.add("artist", artist);
        }
        JsonArray shared = new JsonArray();
        for (String g : s.genreIds) {
            if (genres.containsKey(g)) shared.add(genreJson(g));
        }
        o.add("genres", shared);
        o.add("genresFromApi", shared);
        o.addProperty("isAccepted", c != null);
        if (c != null) {
            o.addProperty("chatId", c.id);
        }
        return o;
    }

    private JsonObject chatJson(User v, Chat c) {
        User other = users.get(c.other(v.id));
        JsonObject o = new JsonObject();
        o.addProperty("_id", c.id);
        o.add("user", otherJson(v, other));
        o.addProperty("isDeleted", c.deleted);
        o.addProperty("createDate", date(c.created));
        Integer unread = c.unread.get(v.id);
        o.addProperty("unreadCount", unread == null ? 0 : unread);
        if (!c.messages.isEmpty()) {
            o.add("lastMessage", messageJson(c.messages.get(c.messages.size() - 1)));
        }
        o.add("match", matchJson(v, other, false));
        return o;
    }

    private JsonObject messageJson(Message m) {
        JsonObject o = new JsonObject();
        o.addProperty("_id", m.id);
        o.addProperty("type", m.type);
        o.addProperty("chatId", m.chatId);
        o.addProperty("senderId", m.senderId);
        o.addProperty("body", m.body);
        JsonArray photos = new JsonArray();
        for (String id : m.photoIds) {
            if (files.containsKey(id)) photos.add(fileJson(files.get(id)));
        }
        o.add("photos", photos);
        o.addProperty("createDate", date(m.created));
        o.addProperty("updateMark", mark(m));
        o.addProperty("isDeleted", false);
        return o;
    }

    // ---- helpers ----

    private User existing(String userId) {
        User u = users.get(userId);
        if (u == null) {
            throw ApiException.notFound("Unknown user");
        }
        return u;
    }

    private boolean blocked(User v, User x) {
        return blocks.contains(pair(v.id, x.id)) || blocks.contains(pair(x.id, v.id));
    }

    private String newId(String prefix) {
        return prefix + (++seq);
    }

    private String idFor(Map<String, String> ids, String prefix, String key) {
        String id = ids.get(key);
        if (id == null) {
            id = newId(prefix);
            ids.put(key, id);
        }
        return id;
    }

    private static String pair(String from, String to) {
        return from + ">" + to;
    }

    private static boolean involves(String pair, String userId) {
        return pair.startsWith(userId + ">") || pair.endsWith(">" + userId);
    }

    private static String mark(Message m) {
        return String.format(Locale.US, "%012d", m.mark);
    }

    private static String norm(String s) {
        return s == null ? "" : s.trim().toLowerCase(Locale.ROOT);
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    static String date(long ms) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date(ms));
    }

    /** Compact JSON without null members. */
    static String json(JsonElement e) {
        return GSON.toJson(e);
    }

    private static JsonObject status() {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        return o;
    }

    private static JsonArray array(JsonElement e) {
        JsonArray a = new JsonArray();
        a.add(e);
        return a;
    }

    private static JsonArray stringArray(List<String> values) {
        JsonArray a = new JsonArray();
        for (String s : values) {
            a.add(new JsonPrimitive(s));
        }
        return a;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static List<String> strings(JsonObject o, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(key);
        if (e != null && e.isJsonArray()) {
            for (Iterator<JsonElement> it = e.getAsJsonArray().iterator(); it.hasNext(); ) {
                JsonElement item = it.next();
                if (!item.isJsonNull()) list.add(item.getAsString());
            }
        }
        return list;
    }

    private static Double num(JsonObject o, String... keys) {
        for (String k : keys) {
            JsonElement e = o.get(k);
            if (e != null && !e.isJsonNull()) return e.getAsDouble();
        }
        return null;
    }
}
