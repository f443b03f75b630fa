package com.rentefen.beat2beatapp.main;

import android.Manifest;
import android.provider.Settings;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.views.bottomsheet.BottomSheetLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import standin.server.StandInApi;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private StandInApi api;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        api = AppDriver.api();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // No notification access; a new value also refreshes NotificationManagerCompat's static
        // cache, which an earlier test class may have filled.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "enabled_notification_listeners", "");
    }

    /** An active user: {session, id}. */
    private String[] user(String token, String name, String gender, String wanted) throws Exception {
        String session = api.signIn(token);
        return new String[]{session, api.activate(session, name, gender, wanted).get("_id").getAsString()};
    }

    /** A likes B, B likes A back: their chat's id. */
    private String chat(String[] a, String[] b) throws Exception {
        api.call(a[0], "POST", "/picks/" + b[1] + "?_fields=", "");
        return api.call(b[0], "POST", "/matches/" + a[1] + "?_fields=", "").getAsJsonObject()
                .get("chatId").getAsString();
    }

    private static List<String> rows(Activity main) {
        RecyclerView recycler = main.findViewById(R.id.recycler);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            names.add(((TextView) row.findViewById(R.id.user_name)).getText() + ": "
                    + ((TextView) row.findViewById(R.id.last_message)).getText());
        }
        return names;
    }

    private static void pullToRefresh(Activity main) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(main.findViewById(R.id.swipe_pefresh))).onRefresh();
    }

    @Test
    public void chatsShowAndPullToRefreshAddsNewOnes() throws Exception {
        String[] ann = user("fb-main-list-ann", "Ann", "female", "male");
        chat(ann, user("fb-main-list-bob", "Bob", "male", "female"));
        Activity main = AppDriver.signInWithFacebook("fb-main-list-ann");
        AppDriver.waitUntil(() -> rows(main).size() == 1, 5000);
        assertEquals("Bob: New musicmate!", rows(main).get(0));

        chat(ann, user("fb-main-list-cid", "Cid", "male", "female"));
        pullToRefresh(main);
        AppDriver.waitUntil(() -> rows(main).size() == 2, 5000);
    }

    @Test
    public void noChatsShowDiscoverPromptOrCountdownWithoutLikes() throws Exception {
        String[] ann = user("fb-main-empty-ann", "Ann", "female", "male");
        Activity main = AppDriver.signInWithFacebook("fb-main-empty-ann");
        View discover = main.findViewById(R.id.discover_top_picks);
        AppDriver.waitUntil(() -> discover.isShown(), 5000);
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_anim).getVisibility());

        for (int i = 0; i < 3; i++) {
            api.call(ann[0], "POST", "/picks/" + user("fb-main-empty-" + i, "Bob", "male", "female")[1] + "?_fields=", "");
        }
        pullToRefresh(main);
        TextView countdown = main.findViewById(R.id.time_left_to_request);
        AppDriver.waitUntil(() -> countdown.isShown(), 5000);
        assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("23 h "));
        assertEquals(View.GONE, discover.getVisibility());
    }

    @Test
    public void avatarMatchesBadgeAndButtonsOpenTheirScreens() throws Exception {
        String[] ann = user("fb-main-nav-ann", "Ann", "female", "male");
        String chatId = chat(ann, user("fb-main-nav-bob", "Bob", "male", "female"));
        api.call(user("fb-main-nav-dan", "Dan", "male", "female")[0], "POST", "/picks/" + ann[1] + "?_fields=", "");
        Activity main = AppDriver.signInWithFacebook("fb-main-nav-ann");
        TextView matches = main.findViewById(R.id.matches_button);
        AppDriver.waitUntil(() -> matches.getVisibility() == View.VISIBLE && rows(main).size() == 1, 5000);
        assertEquals(String.valueOf(matchesCount(ann)), matches.getText().toString());
        String photo = api.call(ann[0], "GET", "/me?_fields=", null).getAsJsonObject().getAsJsonArray("photos")
                .get(0).getAsJsonObject().get("url").getAsString();
        assertEquals(photo, glideModel(main.findViewById(R.id.profile_btn)));

        assertEquals(MatchesActivity.class.getName(), opened(main, matches));
        assertEquals(TopPicksActivity.class.getName(), opened(main, main.findViewById(R.id.top_pics_btn)));
        assertEquals(ProfileActivity.class.getName(), opened(main, main.findViewById(R.id.profile_btn)));
        AppDriver.click(((RecyclerView) main.findViewById(R.id.recycler)).getChildAt(0));
        Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(chatId, chat.getStringExtra("chat_id_extra"));
    }

    @Test
    public void socketMessagesAndMatchesUpdateTheScreenWhileShown() throws Exception {
        String[] ann = user("fb-main-live-ann", "Ann", "female", "male");
        String[] bob = user("fb-main-live-bob", "Bob", "male", "female");
        String chatId = chat(ann, bob);
        Activity main = AppDriver.signInWithFacebook("fb-main-live-ann");
        AppDriver.waitUntil(() -> rows(main).size() == 1, 5000);

        api.call(bob[0], "POST", "/chats/" + chatId + "/messages?_fields=", "{\"body\":\"hey\"}");
        AppDriver.waitUntil(() -> rows(main).get(0).equals("Bob: hey"), 5000);
        chat(ann, user("fb-main-live-cid", "Cid", "male", "female"));
        AppDriver.waitUntil(() -> rows(main).contains("Cid: New musicmate!"), 5000);
        api.call(user("fb-main-live-dan", "Dan", "male", "female")[0], "POST", "/picks/" + ann[1] + "?_fields=", "");
        int count = matchesCount(ann);
        TextView matches = main.findViewById(R.id.matches_button);
        AppDriver.waitUntil(() -> matches.getText().toString().equals(String.valueOf(count)), 5000);

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        api.call(bob[0], "POST", "/chats/" + chatId + "/messages?_fields=", "{\"body\":\"bye\"}");
        AppDriver.idleFor(1500);
        assertTrue(rows(main).contains("Bob: hey"));
    }

    @Test
    public void rateDialogOnceChatsAppearAndRateOpensStore() throws Exception {
        String[] ann = user("fb-main-rate-ann", "Ann", "female", "male");
        String store = RuntimeEnvironment.getApplication().getString(R.string.play_url);
        ComponentName storeApp = new ComponentName("store", "store.Store");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(storeApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(storeApp, filter);
        Activity main = AppDriver.signInWithFacebook("fb-main-rate-ann");
        AppDriver.waitUntil(() -> main.findViewById(R.id.discover_top_picks).isShown(), 5000);
        BottomSheetLayout sheet = main.findViewById(R.id.rateLayout);
        assertFalse(sheet.isSheetShowing());

        chat(ann, user("fb-main-rate-bob", "Bob", "male", "female"));
        pullToRefresh(main);
        AppDriver.waitUntil(sheet::isSheetShowing, 5000);
        AppDriver.click(main.findViewById(R.id.rate));
        assertEquals(store, shadowOf(main).getNextStartedActivity().getDataString());
        assertFalse(sheet.isSheetShowing());
        pullToRefresh(main);
        AppDriver.idleFor(1000);
        assertFalse(sheet.isSheetShowing());
        // A rotation does not bring the answered dialog back.
        Activity rotated = AppDriver.recreate(main);
        AppDriver.idleFor(1000);
        assertFalse(((BottomSheetLayout) rotated.findViewById(R.id.rateLayout)).isSheetShowing());
    }

    @Test
    public void spotifyHintShowsOnceForSpotifyUsers() throws Exception {
        user("fb-main-spot-ann", "Ann", "female", "male");
        PackageInfo spotify = new PackageInfo();
        spotify.packageName = "com.spotify.music";
        spotify.applicationInfo = new ApplicationInfo();
        spotify.applicationInfo.packageName = spotify.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(spotify);
        // Back within the hint's delay: no hint on the closed screen, and it comes on the next start.
        AppDriver.signInWithFacebook("fb-main-spot-ann").onBackPressed();
        AppDriver.idleFor(1000);
        assertNull(dialogWith(R.id.dismiss));
        AppDriver.next(AppDriver.launch(), 5000);
        AppDriver.waitUntil(() -> dialogWith(R.id.dismiss) != null, 5000);
        AppDriver.click(dialogWith(R.id.dismiss).findViewById(R.id.dismiss));
        AppDriver.waitUntil(() -> dialogWith(R.id.dismiss) == null, 5000);

        AppDriver.next(AppDriver.launch(), 5000);
        AppDriver.idleFor(1500);
        assertNull(dialogWith(R.id.dismiss));
    }

    @Test
    public void notificationAccessDialogOnceThenTrackerStarts() throws Exception {
        user("fb-main-gna-ann", "Ann", "female", "male");
        Activity main = AppDriver.signInWithFacebook("fb-main-gna-ann");
        AppDriver.waitUntil(() -> dialogWith(R.id.error_dialog_delete) != null, 5000);
        assertEquals(main.getString(R.string.dialog_gna_title),
                ((TextView) dialogWith(R.id.dialog_title).findViewById(R.id.dialog_title)).getText().toString());
        AppDriver.click(dialogWith(R.id.error_dialog_delete).findViewById(R.id.error_dialog_delete));
        AppDriver.waitUntil(() -> dialogWith(R.id.error_dialog_delete) == null, 5000);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS",
                shadowOf(main).getNextStartedActivity().getAction());

        assertFalse(songsUploadScheduled());
        startedServices(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        AppDriver.idleFor(500);
        assertTrue(startedServices(main).contains(new ComponentName(main, MusicTrackerService.class)));
        assertTrue(songsUploadScheduled());
        AppDriver.next(AppDriver.launch(), 5000);
        AppDriver.idleFor(1000);
        assertNull(dialogWith(R.id.error_dialog_delete));
    }

    @Test
    public void failedRefreshWithCacheKeepsChatsAndShowsError() throws Exception {
        StandInServer down = new StandInServer();
        down.start(0);
        try {
            api = new StandInApi(down.baseUrl());
            chat(user("fb-main-cache-ann", "Ann", "female", "male"), user("fb-main-cache-bob", "Bob", "male", "female"));
            System.setProperty("backend.url", down.baseUrl());
            Activity main = AppDriver.signInWithFacebook("fb-main-cache-ann");
            AppDriver.waitUntil(() -> rows(main).size() == 1, 5000);
            down.stop();

            pullToRefresh(main);
            ViewGroup errors = main.findViewById(R.id.activity_main_error);
            AppDriver.waitUntil(() -> errors.getChildCount() == 1, 5000);
            assertEquals(main.getString(R.string.error_dialog_no_internet_connection_text),
                    ((TextView) errors.getChildAt(0)).getText().toString());
            assertEquals(1, rows(main).size());

            Activity again = AppDriver.next(AppDriver.launch(), 5000);
            AppDriver.waitUntil(() -> rows(again).size() == 1, 5000);
            AppDriver.idleFor(1000);
            assertEquals("Bob: New musicmate!", rows(again).get(0));
            assertNull(dialogWith(R.id.error_dialog_close));
        } finally {
            down.stop();
        }
    }

    @Test
    public void failedRefreshWithoutCacheShowsErrorDialogAndOfflineMatchesShowsError() throws Exception {
        StandInServer down = new StandInServer();
        down.start(0);
        try {
            api = new StandInApi(down.baseUrl());
            user("fb-main-nocache-ann", "Ann", "female", "male");
            System.setProperty("backend.url", down.baseUrl());
            Activity main = AppDriver.signInWithFacebook("fb-main-nocache-ann");
            AppDriver.waitUntil(() -> main.findViewById(R.id.discover_top_picks).isShown(), 5000);
            ViewGroup errors = main.findViewById(R.id.activity_main_error);
            ConnectivityManager network = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo online = network.getActiveNetworkInfo();
            shadowOf(network).setActiveNetworkInfo(null);
            AppDriver.click(main.findViewById(R.id.matches_button));
            AppDriver.waitUntil(() -> errors.getChildCount() == 1, 5000);
            assertNull(shadowOf(main).getNextStartedActivity());
            shadowOf(network).setActiveNetworkInfo(online);

            down.stop();
            pullToRefresh(main);
            AppDriver.waitUntil(() -> dialogWith(R.id.error_dialog_close) != null, 5000);
            assertEquals(main.getString(R.string.error_dialog_no_internet_connection_text), ((TextView)
                    dialogWith(R.id.error_dialog_text).findViewById(R.id.error_dialog_text)).getText().toString());
        } finally {
            down.stop();
        }
    }

    private static boolean songsUploadScheduled() throws Exception {
        for (WorkInfo info : WorkManager.getInstance().getWorkInfosForUniqueWork("update_songs_worker").get()) {
            if (!info.getState().isFinished()) return true;
        }
        return false;
    }

    private static List<ComponentName> startedServices(Activity activity) {
        List<ComponentName> services = new ArrayList<>();
        for (Intent service; (service = shadowOf(activity.getApplication()).getNextStartedService()) != null; ) {
            services.add(service.getComponent());
        }
        return services;
    }

    /** The dialog on screen that holds the view. */
    private static Dialog dialogWith(int id) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(id) != null) return dialog;
        }
        return null;
    }

    private int matchesCount(String[] user) throws Exception {
        return api.call(user[0], "GET", "/matches?skip=0&limit=0&_fields=totalCount", null).getAsJsonObject()
                .get("totalCount").getAsInt();
    }

    private static String opened(Activity main, View button) {
        AppDriver.click(button);
        AppDriver.idleFor(100);
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    /** The address Glide loads into the view. */
    private static Object glideModel(View view) throws Exception {
        Object request = view.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return model.get(request);
    }
}
