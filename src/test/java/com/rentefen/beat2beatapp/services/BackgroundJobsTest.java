package com.rentefen.beat2beatapp.services;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobParameters;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.background.systemjob.SystemJobService;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import standin.server.StandInApi;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The background jobs as the app starts them: the music tracker from the main screen's
 * notification-access dialog, the periodic songs upload it schedules, and the push service.
 * The host's parts (binding the listener, firing the scheduled job, delivering a push) are done here.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundJobsTest {

    private static final String YESTERDAY = "{\"songs\":[{\"title\":\"Yesterday\",\"artist\":\"The Beatles\"}],"
            + "\"location\":{\"latitude\":0,\"longitude\":0}}";

    private Application app;
    private StandInApi api;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        api = AppDriver.api();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @Test
    public void trackerStoresPlayedSongShowsItOnMainAndPicksUntilStopped() throws Exception {
        Activity main = AppDriver.mainScreen("fb-jobs-track", "Ivy", "female", "male");
        answerAccessDialog(R.id.error_dialog_cancel);
        ServiceController<MusicTrackerService> tracker =
                Robolectric.buildService(MusicTrackerService.class, startedTracker(null)).create().startCommand(0, 1);
        assertNotNull(shadowOf(tracker.get()).getLastForegroundNotification());

        play("Yesterday", "The Beatles");
        AppDriver.waitUntil(() -> "The Beatles - Yesterday".equals(nowPlaying(main)), 3000);
        AppDriver.waitUntil(() -> storedSongs() == 1, 3000);
        AppDriver.click(main.findViewById(R.id.top_pics_btn));
        Activity picks = AppDriver.next(main, 5000);
        assertEquals(TopPicksActivity.class, picks.getClass());
        AppDriver.waitUntil(() -> "The Beatles - Yesterday".equals(nowPlaying(picks)), 3000);

        // The stop action, as logout and account deletion send it.
        SongsUseCase.stopMusicTracker(app);
        tracker.withIntent(startedTracker("stop")).startCommand(0, 2);
        assertTrue(shadowOf(tracker.get()).isStoppedBySelf());
        play("Help!", "The Beatles");
        AppDriver.idleFor(300);
        assertEquals(1, storedSongs());
    }

    @Test
    public void songsStoredBeforeTheTrackerStartsAreUploadedAndCleared() throws Exception {
        String bob = otherUser("fb-jobs-up-b");
        AppDriver.mainScreen("fb-jobs-up", "Ivy", "female", "male");
        String ivyId = userId("fb-jobs-up");
        answerAccessDialog(R.id.error_dialog_delete);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());
        // The user grants notification access in the settings; the system then binds the listener.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                new ComponentName(app, MusicTrackerService.class).flattenToString());
        Robolectric.buildService(MusicTrackerService.class).create();
        play("Yesterday", "The Beatles");
        AppDriver.waitUntil(() -> storedSongs() == 1, 3000);

        // Back in the app, the main screen starts the tracker, which schedules the upload.
        AppDriver.next(AppDriver.launch(), 5000);
        runSongsJob();
        AppDriver.waitUntil(() -> storedSongs() == 0, 5000);
        JsonObject match = matchWith(bob, ivyId);
        assertEquals("song", match.get("type").getAsString());
        assertEquals("Yesterday", match.getAsJsonObject("song").get("title").getAsString());
    }

    @Test
    public void anEmptyStoreUploadsNothing() throws Exception {
        AppDriver.mainScreen("fb-jobs-empty", "Ivy", "female", "male");
        String updated = me("fb-jobs-empty").get("updateDate").getAsString();
        answerAccessDialog(R.id.error_dialog_cancel);
        runSongsJob();
        AppDriver.idleFor(500);
        assertEquals(updated, me("fb-jobs-empty").get("updateDate").getAsString());
    }

    @Test
    public void pushesShowTheirNotificationsAndANewTokenIsSent() throws Exception {
        String bob = otherUser("fb-jobs-push-b");
        AppDriver.mainScreen("fb-jobs-push", "Ivy", "female", "male");
        String ivy = api.signIn("fb-jobs-push");
        JsonObject match = matchWith(ivy, userId("fb-jobs-push-b"));
        JsonArray matches = new JsonArray();
        matches.add(match);
        FirebaseMessaging service = Robolectric.setupService(FirebaseMessaging.class);

        Notification newMatch = deliver(service, "newMatch", matches.toString());
        assertEquals(app.getString(R.string.new_match_notification_title), newMatch.extras.getString(Notification.EXTRA_TITLE));
        assertStack(newMatch, MainActivity.class, MatchesActivity.class);
        Notification accepted = deliver(service, "matchAccepted", match.toString());
        assertEquals(app.getString(R.string.accepted_match_notification_title), accepted.extras.getString(Notification.EXTRA_TITLE));
        assertStack(accepted, MainActivity.class);
        String chatId = chat(ivy, bob);
        Notification message = deliver(service, "newMessage", newMessage(ivy, bob, chatId, "hi Ivy"));
        assertEquals("Bob: hi Ivy", message.extras.getString(Notification.EXTRA_TEXT));
        Intent[] stack = assertStack(message, MainActivity.class, ChatActivity.class);
        assertEquals(chatId, stack[1].getStringExtra("chat_id_extra"));

        service.onNewToken("fcm-jobs-new");
        AppDriver.waitUntil(() -> pushTokens(userId("fb-jobs-push")).contains("fcm-jobs-new"), 3000);
    }

    @Test
    public void aMessageFromTheOpenChatIsStoredWithoutNotification() throws Exception {
        String bob = otherUser("fb-jobs-open-b");
        String ivy = api.signIn("fb-jobs-open");
        api.activate(ivy, "Ivy", "female", "male");
        String chatId = chat(ivy, bob);
        api.call(bob, "POST", "/chats/" + chatId + "/messages?_fields=", "{\"body\":\"hello\"}");
        Activity main = AppDriver.signInWithFacebook("fb-jobs-open");
        RecyclerView chats = main.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> chats.findViewHolderForAdapterPosition(0) != null, 5000);
        chats.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(ChatActivity.class, AppDriver.next(main, 3000).getClass());
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));

        FirebaseMessaging service = Robolectric.setupService(FirebaseMessaging.class);
        deliver(service, "newMessage", newMessage(ivy, bob, chatId, "are you there"));
        assertTrue(notifications().isEmpty());
        AppDriver.waitUntil(() -> count("SELECT COUNT(*) FROM chats_messages WHERE body = ?", "are you there") == 1, 3000);
    }

    private void answerAccessDialog(int button) {
        AppDriver.waitUntil(() -> accessDialogButton(button) != null, 3000);
        AppDriver.click(accessDialogButton(button));
        AppDriver.idleFor(100);
    }

    private static View accessDialogButton(int button) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(button) != null) return dialog.findViewById(button);
        }
        return null;
    }

    /** The last tracker intent the app sent with this action; earlier ones are dropped. */
    private Intent startedTracker(String action) {
        Intent found = null;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (MusicTrackerService.class.getName().equals(i.getComponent() == null ? null : i.getComponent().getClassName())
                    && (action == null ? i.getAction() == null : action.equals(i.getAction()))) {
                found = i;
            }
        }
        assertNotNull(found);
        return found;
    }

    private void play(String track, String artist) {
        app.sendBroadcast(new Intent("com.android.music.metachanged")
                .putExtra("track", track).putExtra("artist", artist).putExtra("playing", true));
        AppDriver.idleFor(100);
    }

    private static String nowPlaying(Activity activity) {
        return ((TextView) activity.findViewById(R.id.artist_and_song)).getText().toString();
    }

    /** Fires the scheduled upload job as the system's job scheduler would. */
    private void runSongsJob() throws Exception {
        String id = null;
        for (WorkInfo work : WorkManager.getInstance().getWorkInfosForUniqueWork(SongsUseCase.UPDATE_SONGS_WORKER).get()) {
            if (work.getState() == WorkInfo.State.ENQUEUED) id = work.getId().toString();
        }
        assertNotNull(id);
        PersistableBundle extras = new PersistableBundle();
        extras.putString("EXTRA_WORK_SPEC_ID", id);
        SystemJobService jobs = Robolectric.setupService(SystemJobService.class);
        jobs.onStartJob(new JobParameters(null, null, 1, extras, null, null, 0, false, false, false, null, null, null));
        AppDriver.waitUntil(() -> shadowOf(jobs).getIsJobFinished(), 5000);
    }

    private int storedSongs() {
        return count("SELECT COUNT(*) FROM songs");
    }

    private int count(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("b2b").getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /** Bob, active, wanting women, who has played the song; returns his session. */
    private String otherUser(String token) throws Exception {
        String bob = api.signIn(token);
        api.activate(bob, "Bob", "male", "female");
        api.call(bob, "PUT", "/user/songs", YESTERDAY);
        return bob;
    }

    private JsonObject me(String token) throws Exception {
        return api.call(api.signIn(token), "GET", "/me", null).getAsJsonObject();
    }

    private String userId(String token) throws Exception {
        return me(token).get("_id").getAsString();
    }

    private JsonObject matchWith(String session, String userId) throws Exception {
        for (JsonElement m : api.call(session, "GET", "/matches?skip=0&limit=1000", null).getAsJsonObject().getAsJsonArray("items")) {
            if (userId.equals(m.getAsJsonObject().getAsJsonObject("user").get("_id").getAsString())) return m.getAsJsonObject();
        }
        throw new AssertionError("no match with " + userId);
    }

    /** Both like each other, which opens their chat; returns its id. */
    private String chat(String ivy, String bob) throws Exception {
        String ivyId = api.call(ivy, "GET", "/me", null).getAsJsonObject().get("_id").getAsString();
        String bobId = api.call(bob, "GET", "/me", null).getAsJsonObject().get("_id").getAsString();
        api.call(ivy, "POST", "/matches/" + bobId, null);
        return api.call(bob, "POST", "/matches/" + ivyId, null).getAsJsonObject().get("chatId").getAsString();
    }

    /** The newMessage payload: Bob's message with its sender, and the chat as Ivy sees it. */
    private String newMessage(String ivy, String bob, String chatId, String body) throws Exception {
        JsonObject message = api.call(bob, "POST", "/chats/" + chatId + "/messages?_fields=", "{\"body\":\"" + body + "\"}").getAsJsonObject();
        message.add("sender", api.call(bob, "GET", "/me", null));
        JsonObject data = new JsonObject();
        data.add("message", message);
        data.add("chat", api.call(ivy, "GET", "/chats/" + chatId, null));
        return data.toString();
    }

    /** Delivers the push on a worker thread, as FCM does; returns the notification it added. */
    private Notification deliver(FirebaseMessaging service, String type, String data) {
        List<Notification> before = notifications();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("data", data);
        Thread thread = new Thread(() -> service.onMessageReceived(new RemoteMessage(bundle)));
        thread.start();
        AppDriver.waitUntil(() -> !thread.isAlive(), 10000);
        List<Notification> added = notifications();
        added.removeAll(before);
        return added.isEmpty() ? null : added.get(0);
    }

    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent[] assertStack(Notification notification, Class<?>... screens) {
        assertNotNull(notification);
        Intent[] intents = shadowOf(notification.contentIntent).getSavedIntents();
        assertEquals(screens.length, intents.length);
        for (int i = 0; i < screens.length; i++) {
            assertEquals(screens[i].getName(), intents[i].getComponent().getClassName());
        }
        return intents;
    }

    /** The push tokens the stand-in holds for the user (it has no API that reads them back). */
    @SuppressWarnings("unchecked")
    private static Set<String> pushTokens(String userId) throws Exception {
        Object backend = field(AppDriver.server(), StandInServer.class, "backend");
        Object user = ((Map<String, ?>) field(backend, backend.getClass(), "users")).get(userId);
        return (Set<String>) field(user, user.getClass(), "pushTokens");
    }

    private static Object field(Object owner, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
