package com.rentefen.beat2beatapp.registration;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.jaygoo.widget.RangeSeekBar;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity;
import com.rentefen.beat2beatapp.ui.geolocation.GeoLocationActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.musicmates.MusicMatesActivity;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity;
import com.rentefen.beat2beatapp.ui.views.PhotoPickerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import standin.server.StandInApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A first sign-in through the profile form, photo pick and crop, genres, search filters and
 * location to the main screen. Native graphics, so the crop decodes and encodes real images.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RegistrationTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void pickedPhotoIsCroppedSquareAndShownInItsSlot() throws Exception {
        Activity settings = profileForm("fb-register-photo");
        PhotoPickerView slot = settings.findViewById(R.id.photo_picker_left_top);

        // A square image whose file is over 10 MB is kept whole by the crop, so it stays too big.
        AppDriver.pickPhoto(settings, slot, image(100, 100, 11 << 20));
        AppDriver.waitUntil(() -> app.getString(R.string.image_oversized).equals(ShadowToast.getTextOfLatestToast()), 5000);

        // Crops are named by the second: a second crop within the same second would reuse the file.
        AppDriver.idleFor(1000);
        AppDriver.pickPhoto(settings, slot, image(400, 300, 0));
        AppDriver.waitUntil(() -> slot.getImageView().getDrawable() != null, 10000);
        assertEquals(View.VISIBLE, slot.findViewById(R.id.settings_photo_delete_button).getVisibility());
        File[] crops = app.getCacheDir().listFiles((dir, name) -> name.matches("\\d{8}_\\d{6}\\.jpg")
                && new File(dir, name).length() < (1 << 20));
        assertEquals(1, crops.length);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(crops[0].getPath(), bounds);
        assertEquals(300, bounds.outWidth);
        assertEquals(300, bounds.outHeight);
    }

    @Test
    public void profileFormShowsItsErrors() throws Exception {
        Activity settings = profileForm("fb-register-errors");
        View continueButton = settings.findViewById(R.id.activity_settings_button).findViewById(R.id.view_progress_btn_button);
        ViewGroup errors = settings.findViewById(R.id.activity_setting_error_layout);

        fillForm(settings, "", "31022000");
        AppDriver.click(continueButton);
        AppDriver.waitUntil(() -> errors.getChildCount() == 3, 5000);
        assertEquals(Arrays.asList(app.getString(R.string.error_settings_photo_picker),
                app.getString(R.string.error_settings_user_empty), app.getString(R.string.error_incorrect_birthday)), texts(errors));

        Calendar tenYearsAgo = Calendar.getInstance();
        tenYearsAgo.add(Calendar.YEAR, -10);
        fillForm(settings, "Abcdefghijklmnopqrstuvwxyzabcd", new SimpleDateFormat("ddMMyyyy", Locale.US).format(tenYearsAgo.getTime()));
        assertTrue(continueButton.isEnabled());
        AppDriver.click(continueButton);
        List<String> expected = Arrays.asList(app.getString(R.string.error_settings_photo_picker),
                app.getString(R.string.error_settings_user), app.getString(R.string.error_settings_birthday, 16));
        AppDriver.waitUntil(() -> expected.equals(texts(errors)), 5000);
        assertFalse(continueButton.isEnabled());
    }

    @Test
    public void genresSelectAndDeselectAndNextOpensSearchFiltersWhoseSkipActivates() throws Exception {
        Activity genres = genreScreen("fb-register-genres");
        RecyclerView pills = genres.findViewById(R.id.activity_genres_recycler);
        View next = genres.findViewById(R.id.activity_genre_button);
        View deselectAll = genres.findViewById(R.id.view_toolbar_text);
        assertEquals(View.GONE, next.getVisibility());

        tap(pills, 1);
        assertTrue(isChecked(pills, 1));
        assertEquals(View.GONE, next.getVisibility());
        tap(pills, 2);
        assertEquals(View.VISIBLE, next.getVisibility());
        tap(pills, 2);
        assertFalse(isChecked(pills, 2));
        assertEquals(View.GONE, next.getVisibility());

        tap(pills, 2);
        tap(pills, 3);
        assertEquals(View.VISIBLE, deselectAll.getVisibility());
        AppDriver.click(deselectAll);
        AppDriver.idleFor(100);
        assertFalse(isChecked(pills, 1) || isChecked(pills, 2) || isChecked(pills, 3));
        assertEquals(View.GONE, next.getVisibility());

        tap(pills, 3);
        tap(pills, 4);
        AppDriver.click(next);
        Activity filters = AppDriver.next(genres, 5000);
        assertEquals(MusicMatesActivity.class, filters.getClass());

        // The toolbar's skip activates with the defaults: the other gender, any age, worldwide.
        TextView skip = filters.findViewById(R.id.view_toolbar_text);
        assertEquals("Skip", skip.getText().toString());
        AppDriver.click(skip);
        assertEquals(GeoLocationActivity.class, AppDriver.next(filters, 10000).getClass());
        JsonObject me = me("fb-register-genres");
        assertEquals("active", me.get("status").getAsString());
        assertEquals(2, me.getAsJsonArray("favoriteGenres").size());
        JsonObject search = me.getAsJsonObject("search");
        assertEquals("[\"male\"]", search.get("genders").toString());
        assertEquals(16, search.get("minAge").getAsInt());
        assertEquals(45, search.get("maxAge").getAsInt());
    }

    @Test
    public void searchFiltersActivateTheAccountAndLocationLeadsToMainScreen() throws Exception {
        Activity genres = genreScreen("fb-register-activate");
        RecyclerView pills = genres.findViewById(R.id.activity_genres_recycler);
        tap(pills, 1);
        tap(pills, 2);
        AppDriver.click(genres.findViewById(R.id.activity_genre_button));
        Activity filters = AppDriver.next(genres, 5000);
        CheckBox male = filters.findViewById(R.id.setting_radio_male);
        AppDriver.waitUntil(male::isChecked, 2000);
        ((CheckBox) filters.findViewById(R.id.setting_radio_female)).setChecked(true);
        ((RangeSeekBar) filters.findViewById(R.id.activity_musicmates_age_range)).setValue(18, 30);
        ((RangeSeekBar) filters.findViewById(R.id.activity_musicmates_age_range_worldwide)).setValue(50);

        // A fresh install holds no runtime permission: the location screen asks for it.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        for (int i = 0; i < info.requestedPermissions.length; i++) {
            if (info.requestedPermissions[i].contains("LOCATION")) info.requestedPermissions[i] = null;
        }
        AppDriver.click(filters.findViewById(R.id.activity_settings_button));
        Activity location = AppDriver.next(filters, 10000);
        assertEquals(GeoLocationActivity.class, location.getClass());

        JsonObject me = me("fb-register-activate");
        assertEquals("active", me.get("status").getAsString());
        assertEquals("Ann", me.get("name").getAsString());
        JsonObject search = me.getAsJsonObject("search");
        assertEquals(50, search.get("distance").getAsInt());
        assertEquals(18, search.get("minAge").getAsInt());
        assertEquals(30, search.get("maxAge").getAsInt());
        JsonArray genders = search.getAsJsonArray("genders");
        assertEquals(2, genders.size());
        assertTrue(genders.contains(new JsonPrimitive("male")) && genders.contains(new JsonPrimitive("female")));
        assertEquals(2, me.getAsJsonArray("favoriteGenres").size());
        String photoUrl = me.getAsJsonArray("photos").get(0).getAsJsonObject().get("url").getAsString();
        byte[] photo = StandInApi.bytes(StandInApi.open("GET", photoUrl, null, null, null).getInputStream());
        Bitmap uploaded = BitmapFactory.decodeByteArray(photo, 0, photo.length);
        assertEquals(uploaded.getWidth(), uploaded.getHeight());

        FragmentActivity screen = (FragmentActivity) location;
        AppDriver.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag("GeoLocationDialog") != null, 2000);
        View dialog = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("GeoLocationDialog")).getDialog()
                .findViewById(android.R.id.content);
        answerLocationRequest(screen, dialog, false);
        ViewGroup errors = dialog.findViewById(R.id.activity_geolocation_error);
        assertEquals(Arrays.asList(app.getString(R.string.activity_geolocation_permission_denied)), texts(errors));
        answerLocationRequest(screen, dialog, true);
        FragmentActivity main = (FragmentActivity) AppDriver.next(location, 5000);
        assertEquals(MainActivity.class, main.getClass());
        AppDriver.waitUntil(() -> main.findViewById(R.id.discover_top_picks).isShown(), 5000);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("GeoLocationDialog"));
    }

    // ---- steps ----

    private Activity profileForm(String token) {
        Activity settings = AppDriver.signInWithFacebook(token);
        assertEquals(SettingsActivity.class, settings.getClass());
        return settings;
    }

    private Activity genreScreen(String token) throws IOException {
        Activity settings = profileForm(token);
        fillForm(settings, "Ann", "15061990");
        assertEquals("15.06.1990", ((EditText) settings.findViewById(R.id.setting_birthday_edit)).getText().toString());
        ((RadioButton) settings.findViewById(R.id.setting_radio_female)).setChecked(true);
        PhotoPickerView slot = settings.findViewById(R.id.setting_photo_big);
        AppDriver.pickPhoto(settings, slot, image(400, 300, 0));
        AppDriver.waitUntil(() -> slot.findViewById(R.id.settings_photo_delete_button).getVisibility() == View.VISIBLE, 5000);
        AppDriver.click(settings.findViewById(R.id.activity_settings_button));
        Activity genres = AppDriver.next(settings, 5000);
        assertEquals(GenreActivity.class, genres.getClass());
        RecyclerView pills = genres.findViewById(R.id.activity_genres_recycler);
        AppDriver.waitUntil(() -> pills.getVisibility() == View.VISIBLE && pills.getChildCount() > 5, 5000);
        return genres;
    }

    /** The account as the server holds it. */
    private static JsonObject me(String token) throws IOException {
        return AppDriver.api().call(AppDriver.api().signIn(token), "GET", "/me", null).getAsJsonObject();
    }

    private static void fillForm(Activity settings, String name, String birthdayDigits) {
        ((EditText) settings.findViewById(R.id.setting_name_edit)).setText(name);
        EditText birthday = settings.findViewById(R.id.setting_birthday_edit);
        birthday.setText("");
        // A keyboard commits one key at a time.
        InputConnection keyboard = birthday.onCreateInputConnection(new EditorInfo());
        for (char digit : birthdayDigits.toCharArray()) {
            keyboard.commitText(String.valueOf(digit), 1);
        }
        AppDriver.idleFor(100);
    }

    /** An image in the app's cache, as a gallery would hand it over; padding bytes follow the PNG data. */
    private File image(int width, int height, int padding) throws IOException {
        File file = new File(app.getCacheDir(), "gallery-" + width + "x" + height + "-" + padding + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.write(new byte[padding]);
        }
        return file;
    }

    private static void tap(RecyclerView pills, int position) {
        AppDriver.click(pills.findViewHolderForAdapterPosition(position).itemView);
        AppDriver.idleFor(60);
    }

    /** Checked pills have white text. */
    private static boolean isChecked(RecyclerView pills, int position) {
        TextView text = pills.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.view_genre_dumb_text);
        return text.getCurrentTextColor() == 0xFFFFFFFF;
    }

    /** The dialog's button, then the system's permission dialog answers. */
    private void answerLocationRequest(FragmentActivity screen, View dialog, boolean grant) {
        AppDriver.click(dialog.findViewById(R.id.activity_geolocation_button));
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        Intent systemDialog = shadowOf(screen).getNextStartedActivity();
        if (grant) {
            shadowOf(app).grantPermissions(request.requestedPermissions);
            // The package manager holds what was granted, in the places a fresh install left empty.
            String[] held = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).requestedPermissions;
            for (String permission : request.requestedPermissions) {
                held[Arrays.asList(held).indexOf(null)] = permission;
            }
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        shadowOf(screen).receiveResult(systemDialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        AppDriver.idleFor(60);
    }

    private static List<String> texts(ViewGroup errors) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < errors.getChildCount(); i++) {
            texts.add(((TextView) errors.getChildAt(i)).getText().toString());
        }
        return texts;
    }
}
