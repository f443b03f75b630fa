package com.rentefen.beat2beatapp.profile;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.views.MusicGenresDumbView;
import com.rentefen.beat2beatapp.ui.views.PhotoPickerView;
import com.rentefen.beat2beatapp.ui.views.RowView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import standin.server.StandInApi;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile's settings screens, from the main screen's profile button. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private String session;

    /** An active user (Ann, female, looking for men aged 18 to 45) made through the API. */
    private void user(String token) throws Exception {
        session = AppDriver.api().signIn(token);
        AppDriver.api().activate(session, "Ann", "female", "male");
    }

    /** The user signed in through the app: the own profile. */
    private Activity ownProfile(String token) throws Exception {
        Activity main = AppDriver.signInWithFacebook(token);
        AppDriver.click(main.findViewById(R.id.profile_btn));
        return AppDriver.next(main, 5000);
    }

    /** The settings screen of the own profile; saved, if not null, is first saved through the API. */
    private Activity profileSettings(String token, String saved) throws Exception {
        user(token);
        if (saved != null) {
            AppDriver.api().call(session, "PUT", "/user/settings?_fields=", saved);
        }
        Activity profile = ownProfile(token);
        AppDriver.click(profile.findViewById(R.id.fab_context_edit));
        return AppDriver.next(profile, 5000);
    }

    private JsonObject me() throws Exception {
        return AppDriver.api().call(session, "GET", "/me?_fields=", null).getAsJsonObject();
    }

    @Test
    public void editProfileFillsTheFormValidatesAndSaves() throws Exception {
        user("fb-profile-edit");
        // The form shows only photos that decode, as the user's real ones do.
        AppDriver.api().call(session, "PUT", "/user/settings?_fields=", "{\"photoIds\":[\"" + uploadPhoto() + "\"]}");
        Activity profile = ownProfile("fb-profile-edit");
        AppDriver.click(profile.findViewById(R.id.fab_context_settings));
        ActivityController<?> form = controllerOf(profile);
        Activity settings = form.get();
        View photo = settings.findViewById(R.id.setting_photo_big);
        AppDriver.waitUntil(() -> photo.findViewById(R.id.settings_photo_delete_button).getVisibility() == View.VISIBLE, 5000);
        EditText name = settings.findViewById(R.id.setting_name_edit);
        assertEquals("Ann", name.getText().toString());
        assertEquals("02.04.1995", ((TextView) settings.findViewById(R.id.setting_birthday_edit)).getText().toString());
        assertTrue(((RadioButton) settings.findViewById(R.id.setting_radio_female)).isChecked());
        assertEquals("1 genre", ((MusicGenresDumbView) settings.findViewById(R.id.activity_setting_genre_picker)).subject().getText().toString());

        // A name of 30 characters fails as on registration, and nothing is sent.
        name.setText("Annabelle Annabelle Annabelle!");
        AppDriver.click(settings.findViewById(R.id.activity_settings_button));
        ViewGroup errors = settings.findViewById(R.id.activity_setting_error_layout);
        AppDriver.waitUntil(() -> errors.getChildCount() > 0, 3000);
        assertEquals("Ann", me().get("name").getAsString());

        name.setText("Anna");
        // Genres: the genre screen in edit mode, one more pill, its button returns.
        AppDriver.click(settings.findViewById(R.id.activity_setting_genre_picker));
        ActivityController<?> genres = controllerOf(settings);
        assertEquals(GenreActivity.class, genres.get().getClass());
        form.pause().stop();
        View pop = waitForText(genres.get().findViewById(R.id.activity_genres_recycler), "pop");
        while (!pop.hasOnClickListeners()) pop = (View) pop.getParent();
        pop.performClick();
        AppDriver.idleFor(200);
        assertEquals(View.VISIBLE, genres.get().findViewById(R.id.activity_genre_button_fab).getVisibility());
        AppDriver.click(genres.get().findViewById(R.id.activity_genre_button_fab));
        assertTrue(genres.get().isFinishing());
        genres.pause().stop().destroy();
        form.restart().resume();
        AppDriver.waitUntil(() -> "2 genres".equals(((MusicGenresDumbView) settings.findViewById(R.id.activity_setting_genre_picker)).subject().getText().toString()), 3000);

        ((EditText) settings.findViewById(R.id.setting_birthday_edit)).setText("05061996");
        ((EditText) settings.findViewById(R.id.activity_settings_about)).setText("Jazz at night");
        settings.findViewById(R.id.setting_radio_male).performClick();
        AppDriver.click(settings.findViewById(R.id.activity_settings_button));
        AppDriver.waitUntil(settings::isFinishing, 5000);
        JsonObject me = me();
        assertEquals("Anna", me.get("name").getAsString());
        assertEquals("1996-06-05", me.get("birthday").getAsString());
        assertEquals("Jazz at night", me.get("bio").getAsString());
        assertEquals("male", me.get("gender").getAsString());
        assertEquals(2, me.getAsJsonArray("favoriteGenres").size());
        assertEquals(1, me.getAsJsonArray("photos").size());
        assertEquals("[\"male\"]", me.getAsJsonObject("search").get("genders").toString());
    }

    @Test
    public void failedCheckThenRotationKeepsTheFormFilled() throws Exception {
        user("fb-profile-rotate");
        Activity profile = ownProfile("fb-profile-rotate");
        AppDriver.click(profile.findViewById(R.id.fab_context_settings));
        Activity settings = AppDriver.next(profile, 5000);
        MusicGenresDumbView genres = settings.findViewById(R.id.activity_setting_genre_picker);
        AppDriver.waitUntil(() -> "1 genre".equals(genres.subject().getText().toString()), 3000);
        ((EditText) settings.findViewById(R.id.setting_name_edit)).setText("Annabelle Annabelle Annabelle!");
        AppDriver.click(settings.findViewById(R.id.activity_settings_button));
        ViewGroup errors = settings.findViewById(R.id.activity_setting_error_layout);
        AppDriver.waitUntil(() -> errors.getChildCount() > 0, 3000);

        Activity rotated = AppDriver.recreate(settings);
        AppDriver.idleFor(500);
        assertEquals("1 genre", ((MusicGenresDumbView) rotated.findViewById(R.id.activity_setting_genre_picker)).subject().getText().toString());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void editProfileUploadsAnAddedCroppedPhoto() throws Exception {
        user("fb-profile-photo");
        String first = uploadPhoto();
        AppDriver.api().call(session, "PUT", "/user/settings?_fields=", "{\"photoIds\":[\"" + first + "\"]}");
        Activity profile = ownProfile("fb-profile-photo");
        AppDriver.click(profile.findViewById(R.id.fab_context_settings));
        Activity settings = AppDriver.next(profile, 5000);
        AppDriver.waitUntil(() -> settings.findViewById(R.id.setting_photo_big)
                .findViewById(R.id.settings_photo_delete_button).getVisibility() == View.VISIBLE, 5000);

        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        PhotoPickerView slot = settings.findViewById(R.id.photo_picker_left_top);
        AppDriver.pickPhoto(settings, slot, image);
        AppDriver.waitUntil(() -> slot.findViewById(R.id.settings_photo_delete_button).getVisibility() == View.VISIBLE, 10000);

        AppDriver.click(settings.findViewById(R.id.activity_settings_button));
        AppDriver.waitUntil(settings::isFinishing, 10000);
        JsonArray photos = me().getAsJsonArray("photos");
        assertEquals(2, photos.size());
        assertEquals(first, photos.get(0).getAsJsonObject().get("_id").getAsString());
        // The second is the crop, uploaded by the app: a square image the server serves.
        byte[] added = StandInApi.bytes(StandInApi.open("GET", photos.get(1).getAsJsonObject().get("url").getAsString(),
                null, null, null).getInputStream());
        Bitmap uploaded = BitmapFactory.decodeByteArray(added, 0, added.length);
        assertEquals(300, uploaded.getWidth());
        assertEquals(300, uploaded.getHeight());
    }

    @Test
    public void searchFiltersShowTheSavedValuesAndSaveChanges() throws Exception {
        Activity filters = profileSettings("fb-profile-filters",
                "{\"search\":{\"distance\":50,\"genders\":[\"male\"],\"minAge\":18,\"maxAge\":45}}");
        CheckBox male = filters.findViewById(R.id.setting_radio_male);
        CheckBox female = filters.findViewById(R.id.setting_radio_female);
        View save = filters.findViewById(R.id.activity_profile_settings_apply);
        AppDriver.waitUntil(male::isChecked, 3000);
        assertFalse(female.isChecked());
        assertTrue(((TextView) filters.findViewById(R.id.activity_musicmates_age_range_indicator)).getText().toString().contains("18"));
        assertTrue(((TextView) filters.findViewById(R.id.musicmates_label)).getText().toString().contains("50"));
        assertEquals(View.INVISIBLE, save.getVisibility());

        female.performClick();
        AppDriver.waitUntil(() -> save.getVisibility() == View.VISIBLE, 3000);
        female.performClick();
        AppDriver.waitUntil(() -> save.getVisibility() == View.INVISIBLE, 3000);
        female.performClick();
        AppDriver.waitUntil(() -> save.getVisibility() == View.VISIBLE, 3000);
        AppDriver.click(save);
        AppDriver.waitUntil(filters::isFinishing, 5000);
        JsonObject search = me().getAsJsonObject("search");
        assertEquals(2, search.getAsJsonArray("genders").size());
        assertEquals(50, search.get("distance").getAsInt());
        assertEquals(18, search.get("minAge").getAsInt());
        assertEquals(45, search.get("maxAge").getAsInt());
    }

    @Test
    public void notificationSwitchesShowAndSaveTheSettings() throws Exception {
        Activity settings = profileSettings("fb-profile-notify", "{\"notificationSettings\":{\"vibration\":false}}");
        AppDriver.click(settings.findViewById(R.id.notification_btn));
        Activity notifications = AppDriver.next(settings, 3000);
        RowView matches = notifications.findViewById(R.id.notification_matches);
        AppDriver.waitUntil(matches::isChecked, 3000);
        assertTrue(((RowView) notifications.findViewById(R.id.notification_messages)).isChecked());
        assertTrue(((RowView) notifications.findViewById(R.id.notification_sounds)).isChecked());
        assertFalse(((RowView) notifications.findViewById(R.id.notification_vibration)).isChecked());

        AppDriver.click(matches);
        AppDriver.waitUntil(() -> !me().getAsJsonObject("notificationSettings").get("matchPush").getAsBoolean(), 3000);
        JsonObject saved = me().getAsJsonObject("notificationSettings");
        assertTrue(saved.get("messagePush").getAsBoolean() && saved.get("sound").getAsBoolean());
        assertFalse(saved.get("vibration").getAsBoolean());
        // Opened again (past the row's 1.5 s double-tap guard), the screen shows the saved state.
        notifications.finish();
        AppDriver.idleFor(1600);
        AppDriver.click(settings.findViewById(R.id.notification_btn));
        Activity again = AppDriver.next(settings, 3000);
        AppDriver.waitUntil(() -> ((RowView) again.findViewById(R.id.notification_messages)).isChecked()
                && !((RowView) again.findViewById(R.id.notification_matches)).isChecked(), 3000);
    }

    @Test
    public void supportedPlayersOpenTheirStorePagesAndNotificationAccess() throws Exception {
        installBrowser();
        Activity settings = profileSettings("fb-profile-players", null);
        AppDriver.click(settings.findViewById(R.id.players_btn));
        Activity players = AppDriver.next(settings, 3000);
        View list = players.findViewById(R.id.activity_profile_players_recycler);
        View spotify = waitForText(list, "Spotify");
        while (!spotify.hasOnClickListeners()) spotify = (View) spotify.getParent();
        spotify.performClick();
        Intent store = shadowOf(players).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.spotify.music", store.getDataString());

        ((RecyclerView) list).scrollToPosition(14); // the second heading
        waitForText(list, "These players need notification access:").performClick();
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", shadowOf(players).getNextStartedActivity().getAction());
    }

    @Test
    public void shareSupportAndLegalFireTheirIntents() throws Exception {
        installBrowser();
        Activity settings = profileSettings("fb-profile-share", null);
        AppDriver.click(settings.findViewById(R.id.activity_profile_settings_share));
        Intent share = chosen(settings);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(settings.getString(R.string.setting_share_message), share.getStringExtra(Intent.EXTRA_TEXT));

        AppDriver.click(settings.findViewById(R.id.help_btn));
        Intent mail = chosen(settings);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@app.example", mail.getDataString());

        AppDriver.click(settings.findViewById(R.id.tac_btn));
        AppDriver.idleFor(100);
        Intent legal = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, legal.getAction());
        assertEquals("https://app.example/legal", legal.getDataString());
    }

    @Test
    public void logoutEndsTheSessionClearsTheAppAndOpensTheIntro() throws Exception {
        Activity settings = profileSettings("fb-profile-logout", null);
        String appSession = preferences().getString("access_token_key", null);
        confirm(settings, R.id.activity_profile_settings_logout);
        assertIntroOpensCleared(settings);
        assertEquals(401, StandInApi.open("GET", AppDriver.server().baseUrl() + "/api/v1/me?_fields=", appSession, null, null)
                .getResponseCode());
    }

    @Test
    public void failedLogoutStillClearsTheApp() throws Exception {
        Activity settings = profileSettings("fb-profile-logout-off", null);
        withServerDown(() -> {
            confirm(settings, R.id.activity_profile_settings_logout);
            assertIntroOpensCleared(settings);
        });
    }

    @Test
    public void deleteAccountRemovesItAndOpensTheIntro() throws Exception {
        Activity settings = profileSettings("fb-profile-delete", null);
        confirm(settings, R.id.activity_profile_settings_delete);
        assertIntroOpensCleared(settings);
        // The same Facebook account now starts over as a new user.
        assertEquals("initial", AppDriver.api().call(null, "POST", "/user/session/oauth/fb",
                "{\"accessToken\":\"fb-profile-delete\"}").getAsJsonObject().getAsJsonObject("user").get("status").getAsString());
    }

    @Test
    public void failedDeleteShowsTheErrorAndKeepsTheSession() throws Exception {
        Activity settings = profileSettings("fb-profile-delete-off", null);
        withServerDown(() -> {
            confirm(settings, R.id.activity_profile_settings_delete);
            ViewGroup errors = settings.findViewById(R.id.activity_setting_error_layout);
            AppDriver.waitUntil(() -> errors.getChildCount() > 0, 5000);
            assertEquals(settings.getString(R.string.error_dialog_no_internet_connection_text),
                    ((TextView) errors.getChildAt(0)).getText().toString());
            assertNull(shadowOf(settings).getNextStartedActivity());
            assertNotNull(preferences().getString("access_token_key", null));
        });
    }

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE);
    }

    /** Opens the screen's logout or delete dialog and accepts it. */
    private static void confirm(Activity settings, int button) {
        AppDriver.click(settings.findViewById(button));
        AppDriver.idleFor(100);
        ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_delete).performClick();
    }

    /** The screen opens the intro once the session and tracking have ended (the intro clears the session too). */
    private static void assertIntroOpensCleared(Activity settings) {
        Intent[] started = new Intent[1];
        AppDriver.waitUntil(() -> (started[0] = shadowOf(settings).getNextStartedActivity()) != null, 5000);
        assertEquals(TutorialActivity.class.getName(), started[0].getComponent().getClassName());
        assertNull(preferences().getString("access_token_key", null));
        boolean stopped = false;
        for (Intent service; (service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            stopped |= service.getComponent() != null
                    && MusicTrackerService.class.getName().equals(service.getComponent().getClassName())
                    && "stop".equals(service.getAction());
        }
        assertTrue(stopped);
    }

    interface Steps {
        void run() throws Exception;
    }

    /** Runs the steps with the backend unreachable; it comes back on the same port, empty. */
    private static void withServerDown(Steps steps) throws Exception {
        StandInServer server = AppDriver.server();
        int port = server.getPort();
        server.stop();
        try {
            steps.run();
        } finally {
            server.start(port);
        }
    }

    /** The intent inside the chooser the screen started. */
    private static Intent chosen(Activity from) {
        AppDriver.idleFor(100);
        Intent chooser = shadowOf(from).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /** A browser on the device, so that web links resolve. */
    private static void installBrowser() {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(browser);
        packages.addIntentFilterForActivity(browser, filter);
    }

    /** Next activity as a controller, so a test can drive the opener's lifecycle around it. */
    private static ActivityController<?> controllerOf(Activity from) {
        Intent[] started = new Intent[1];
        AppDriver.waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null, 5000);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(started[0].getComponent().getClassName());
            return Robolectric.buildActivity(type, started[0]).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static View waitForText(View root, String text) {
        View[] found = new View[1];
        AppDriver.waitUntil(() -> (found[0] = findText(root, text)) != null, 3000);
        return found[0];
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Uploads a real (decodable) PNG as the user's; returns its id. */
    private String uploadPhoto() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.png\"\r\n"
                + "Content-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", body);
        body.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection upload = StandInApi.open("POST", AppDriver.server().baseUrl() + "/api/v1/files/upload", session,
                "multipart/form-data; boundary=b0undary", body.toByteArray());
        return StandInApi.parse(StandInApi.read(upload)).getAsJsonObject().getAsJsonObject("result").get("_id").getAsString();
    }
}
