package com.rentefen.beat2beatapp.tutorial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.views.ViewPagerIndicatorWithStreak;
import com.rentefen.beat2beatapp.ui.views.bottomsheet.BottomSheetLayout;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The intro, Facebook and Google sign-in from the launcher, and the forced logout on a rejected session. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
    }

    @Test
    public void introPagesAdvanceUntilTouchedAndStartOpensSignInSheet() {
        Activity intro = AppDriver.next(AppDriver.launch(), 5000);
        ViewPager pager = intro.findViewById(R.id.activity_tutorial_view_pager);
        ViewPagerIndicatorWithStreak dots = intro.findViewById(R.id.activity_tutorial_pager_indicator2);
        int first = pager.getCurrentItem();
        for (int page = 1; page <= 3; page++) {
            for (int s = 0; s < 20 && pager.getCurrentItem() < first + page; s++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            }
            assertEquals(first + page, pager.getCurrentItem());
            assertEquals(first + page, dots.getCurrentPosition());
        }
        // The dots show on the intro: the current one differs from the gap beside it and from the next dot.
        View root = intro.getWindow().getDecorView();
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        dots.getLocationInWindow(at);
        int step = Math.round(8 * intro.getResources().getDisplayMetrics().density);
        int mid = at[0] + dots.getWidth() / 2;
        int y = at[1] + dots.getHeight() / 2;
        int current = dots.getCurrentPosition() % 3;
        int dot = mid + (current - 1) * 2 * step;
        int other = mid + ((current + 1) % 3 - 1) * 2 * step;
        assertNotEquals(screen.getPixel(dot + step, y), screen.getPixel(dot, y));
        assertNotEquals(screen.getPixel(other, y), screen.getPixel(dot, y));

        intro.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(first + 3, pager.getCurrentItem());

        openSheet(intro);
        assertTrue(((BottomSheetLayout) intro.findViewById(R.id.activity_tutorial_bottom_sheet)).isSheetShowing());
        assertNotNull(intro.findViewById(R.id.sign_in_bottom_google_btn));
    }

    @Test
    public void facebookFirstSignInStoresSessionAndOpensProfileForm() throws Exception {
        assertEquals(SettingsActivity.class, AppDriver.signInWithFacebook("fb-signin-first").getClass());
        JsonObject me = AppDriver.api().call(session(), "GET", "/me?_fields=", null).getAsJsonObject();
        assertEquals("fb:fb-signin-first", me.get("login").getAsString());
        assertEquals("initial", me.get("status").getAsString());
        assertEquals(1, count("SELECT COUNT(*) FROM users WHERE isCurrentUser = 1 AND id = ?", me.get("_id").getAsString()));
        AppDriver.waitUntil(() -> count("SELECT COUNT(*) FROM genres") > 0, 5000);
    }

    @Test
    public void googleSignInOfActiveUserOpensMainScreen() throws Exception {
        String sid = AppDriver.api().call(null, "POST", "/user/session/oauth/google", "{\"accessToken\":\"google-signin-active\"}")
                .getAsJsonObject().get("sessionId").getAsString();
        AppDriver.api().activate(sid, "Gus", "male", "female");
        System.setProperty("signin.google.token", "google-signin-active");
        Activity intro = AppDriver.next(AppDriver.launch(), 5000);
        openSheet(intro);
        AppDriver.click(intro.findViewById(R.id.sign_in_bottom_google_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // The account picker's result, handed back as the system would.
        Intent signIn = shadowOf(intro).getNextStartedActivity();
        shadowOf(intro).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertEquals(MainActivity.class, AppDriver.next(intro, 10000).getClass());
        assertEquals("Gus", AppDriver.api().call(session(), "GET", "/me?_fields=", null).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void cancelReopensSheetAndServerErrorShowsItsMessage() {
        System.setProperty("signin.facebook.token", "cancel");
        Activity intro = AppDriver.next(AppDriver.launch(), 5000);
        BottomSheetLayout sheet = intro.findViewById(R.id.activity_tutorial_bottom_sheet);
        openSheet(intro);
        AppDriver.click(intro.findViewById(R.id.sign_in_bottom_facebook_btn));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(sheet.isSheetShowing());
        assertNull(shadowOf(intro).peekNextStartedActivity());

        // The stand-in server refuses an empty account token.
        System.setProperty("signin.facebook.token", "");
        AppDriver.click(intro.findViewById(R.id.sign_in_bottom_facebook_btn));
        ErrorView errors = intro.findViewById(R.id.tutorial_fragment_auth_error_layout);
        AppDriver.waitUntil(() -> errors.getChildCount() > 0, 5000);
        assertEquals("Access token is required", ((TextView) errors.getChildAt(0)).getText().toString());
        assertNull(shadowOf(intro).peekNextStartedActivity());
    }

    @Test
    public void rejectedSessionSendsEveryOpenScreenBackToIntro() throws Exception {
        Activity main = AppDriver.mainScreen("fb-signin-logout", "Lou", "female", "male");
        AppDriver.api().call(session(), "DELETE", "/user/session", null);
        AppDriver.click(main.findViewById(R.id.profile_btn));
        Activity profile = AppDriver.next(main, 5000);
        assertEquals(ProfileActivity.class, profile.getClass());

        AppDriver.waitUntil(() -> main.isFinishing() && profile.isFinishing(), 5000);
        assertEquals(TutorialActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertEquals(TutorialActivity.class, AppDriver.next(main, 1000).getClass());
        AppDriver.waitUntil(() -> session().isEmpty(), 5000);
        assertEquals(0, count("SELECT COUNT(*) FROM users"));
    }

    private static void openSheet(Activity intro) {
        AppDriver.click(intro.findViewById(R.id.activity_tutorial_start_btn));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String session() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("preferences", Context.MODE_PRIVATE)
                .getString("access_token_key", "");
    }

    private static int count(String sql, String... args) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("b2b").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            cursor.moveToFirst();
            return cursor.getInt(0);
        } finally {
            db.close();
        }
    }
}
