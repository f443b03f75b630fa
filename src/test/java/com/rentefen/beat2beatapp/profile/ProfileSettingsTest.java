package com.rentefen.beat2beatapp.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.views.MusicGenresDumbView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

import standin.server.StandInApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The own profile's settings screens, from the main screen's profile button. */
@RunWith(RobolectricTestRunner.class)
public class ProfileSettingsTest {

    private String session;

    /** An active user (Ann, female, looking for men aged 18+) signed in through the app: the own profile. */
    private Activity ownProfile(String token, boolean realPhoto) throws Exception {
        session = AppDriver.api().signIn(token);
        AppDriver.api().activate(session, "Ann", "female", "male");
        if (realPhoto) {
            // The form shows only photos that decode, as the user's real ones do.
            AppDriver.api().call(session, "PUT", "/user/settings?_fields=", "{\"photoIds\":[\"" + upload(png()) + "\"]}");
        }
        Activity main = AppDriver.signInWithFacebook(token);
        AppDriver.click(main.findViewById(R.id.profile_btn));
        return AppDriver.next(main, 5000);
    }

    private Activity profileSettings(String token) throws Exception {
        Activity profile = ownProfile(token, false);
        AppDriver.click(profile.findViewById(R.id.fab_context_edit));
        return AppDriver.next(profile, 5000);
    }

    private JsonObject me() throws Exception {
        return AppDriver.api().call(session, "GET", "/me?_fields=", null).getAsJsonObject();
    }

    @Test
    public void editProfileFillsTheFormValidatesAndSaves() throws Exception {
        Activity profile = ownProfile("fb-i11-edit", true);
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

        ((EditText) settings.findViewById(R.id.activity_settings_about)).setText("Jazz at night");
        settings.findViewById(R.id.setting_radio_male).performClick();
        AppDriver.click(settings.findViewById(R.id.activity_settings_button));
        AppDriver.waitUntil(settings::isFinishing, 5000);
        JsonObject me = me();
        assertEquals("Anna", me.get("name").getAsString());
        assertEquals("Jazz at night", me.get("bio").getAsString());
        assertEquals("male", me.get("gender").getAsString());
        assertEquals(2, me.getAsJsonArray("favoriteGenres").size());
        assertEquals(1, me.getAsJsonArray("photos").size());
        assertEquals("[\"male\"]", me.getAsJsonObject("search").get("genders").toString());
    }

    @Test
    public void searchFiltersShowTheSavedValuesAndSaveChanges() throws Exception {
        Activity filters = profileSettings("fb-i11-filters");
        CheckBox male = filters.findViewById(R.id.setting_radio_male);
        CheckBox female = filters.findViewById(R.id.setting_radio_female);
        View save = filters.findViewById(R.id.activity_profile_settings_apply);
        AppDriver.waitUntil(male::isChecked, 3000);
        assertFalse(female.isChecked());
        assertTrue(((TextView) filters.findViewById(R.id.activity_musicmates_age_range_indicator)).getText().toString().contains("18"));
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
        assertEquals(18, search.get("minAge").getAsInt());
        assertEquals(45, search.get("maxAge").getAsInt());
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

    private static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    private String upload(byte[] image) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        body.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"photo.png\"\r\n"
                + "Content-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        body.write(image);
        body.write("\r\n--b0undary--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection upload = StandInApi.open("POST", AppDriver.server().baseUrl() + "/api/v1/files/upload", session,
                "multipart/form-data; boundary=b0undary", body.toByteArray());
        return StandInApi.parse(StandInApi.read(upload)).getAsJsonObject().getAsJsonObject("result").get("_id").getAsString();
    }
}
