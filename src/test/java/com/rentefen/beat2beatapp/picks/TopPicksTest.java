package com.rentefen.beat2beatapp.picks;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.time.LocalDate;
import java.nio.charset.StandardCharsets;

import standin.server.StandInApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Top picks and the profile screen, from the app's start. The users are of gender "other", and the
 * signed-in user looks only for those of its test's age, so users of other tests stay out.
 * NATIVE graphics: the legacy Typeface shadow reports a font's weight as its style, which the
 * like counter's StyleSpan cannot take.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TopPicksTest {

    private StandInApi api;
    private String myId;
    /** Each test's users have their own age, so the users of the other tests stay out of its picks. */
    private int age;

    @Before
    public void setUp() throws Exception {
        api = AppDriver.api();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @Test
    public void picksShowSharedGenresAndLikeSpendsOne() throws Exception {
        age = 40;
        String bea = session("fb-picks-like-b", "Bea", "\"g_rock\",\"g_jazz\"");
        session("fb-picks-like-c", "Cid", "\"g_rock\"");
        Activity picks = topPicks(me("fb-picks-like-a", "\"g_rock\",\"g_jazz\""));
        RecyclerView list = picks.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> list.getChildCount() == 2, 10000);
        assertEquals("Bea 2 common genres", card(list, 0));
        assertEquals("Cid 1 common genre", card(list, 1));
        TextView count = picks.findViewById(R.id.request_count);
        AppDriver.waitUntil(() -> "3 requests left".contentEquals(count.getText()), 5000);
        // The like counter draws its ring over the masked progress.
        View counter = picks.findViewById(R.id.like_counter);
        View row = (View) counter.getParent();
        Bitmap shot = Bitmap.createBitmap(row.getWidth(), row.getHeight(), Bitmap.Config.ARGB_8888);
        row.draw(new Canvas(shot));
        assertEquals(Color.WHITE, shot.getPixel(counter.getLeft() + counter.getWidth() / 2,
                counter.getTop() + counter.getHeight() / 12));

        AppDriver.click(list.getChildAt(0).findViewById(R.id.like));
        AppDriver.waitUntil(() -> list.getChildCount() == 1 && "2 requests left".contentEquals(count.getText()), 10000);
        assertEquals("Cid 1 common genre", card(list, 0));
        assertTrue(likedBack(bea));

        session("fb-picks-like-d", "Dee", "\"g_jazz\"");
        refresh(picks);
        AppDriver.waitUntil(() -> list.getChildCount() == 2, 10000);
        assertEquals("Dee 1 common genre", card(list, 1));
    }

    @Test
    public void profilesShowUserPhotosAndGenres() throws Exception {
        age = 41;
        String bea = session("fb-picks-view-b", "Bea", "\"g_rock\",\"g_jazz\",\"g_pop\"");
        JsonArray photos = api.call(bea, "GET", "/me?_fields=", null).getAsJsonObject().getAsJsonArray("photos");
        api.call(bea, "PUT", "/user/settings?_fields=", "{\"bio\":\"Bass player\",\"photoIds\":[\""
                + photos.get(0).getAsJsonObject().get("_id").getAsString() + "\",\"" + upload(bea) + "\"]}");
        Activity main = me("fb-picks-view-a", "\"g_rock\",\"g_jazz\"");

        AppDriver.click(main.findViewById(R.id.profile_btn));
        Activity own = AppDriver.next(main, 5000);
        AppDriver.waitUntil(() -> "Me".contentEquals(text(own, R.id.activity_profile_username)), 10000);
        assertEquals("41", text(own, R.id.activity_profile_age));
        assertEquals("[rock, jazz]", chips(own));

        Activity profile = openCard(topPicks(main), 0);
        AppDriver.waitUntil(() -> "Bea".contentEquals(text(profile, R.id.activity_profile_username)), 10000);
        assertEquals("Bass player", text(profile, R.id.activity_profile_about));
        assertEquals("Unknown location", text(profile, R.id.activity_profile_distance));
        // review mode: only the genres both users like
        assertEquals("[rock, jazz]", chips(profile));
        ViewPager pager = profile.findViewById(R.id.activity_profile_view_pager);
        AppDriver.waitUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 2
                && pager.findViewById(R.id.profile_photo_fragment_image) != null, 10000);

        AppDriver.click(pager.findViewById(R.id.profile_photo_fragment_image));
        Activity images = AppDriver.next(profile, 5000);
        ((ViewPager) images.findViewById(R.id.pager)).setCurrentItem(1);
        images.onBackPressed();
        returnResult(images, profile);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void likeAndBlockFromProfileEndInPicks() throws Exception {
        age = 42;
        String bea = session("fb-picks-act-b", "Bea", "\"g_rock\",\"g_jazz\"");
        String cid = session("fb-picks-act-c", "Cid", "\"g_rock\"");
        Activity picks = topPicks(me("fb-picks-act-a", "\"g_rock\",\"g_jazz\""));
        RecyclerView list = picks.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> list.getChildCount() == 2, 10000);

        Activity profile = openCard(picks, 0);
        AppDriver.waitUntil(() -> "Bea".contentEquals(text(profile, R.id.activity_profile_username)), 10000);
        AppDriver.click(profile.findViewById(R.id.activity_profile_like));
        returnResult(profile, picks);
        assertEquals("Cid 1 common genre", card(list, 0));
        assertTrue(likedBack(bea));

        Activity other = openCard(picks, 0);
        AppDriver.waitUntil(() -> "Cid".contentEquals(text(other, R.id.activity_profile_username)), 10000);
        AppDriver.click(other.findViewById(R.id.activity_profile_block));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_delete));
        returnResult(other, picks);
        assertEquals(0, list.getChildCount());
        assertFalse(api.call(cid, "GET", "/picks?_fields=", null).toString().contains(myId));
    }

    @Test
    public void likeFromMatchesOpenTheChatAndBlockFromIt() throws Exception {
        age = 44;
        String bea = session("fb-picks-match-b", "Bea", "\"g_rock\"");
        prepareMe("fb-picks-match-a", "\"g_rock\"");
        api.call(bea, "POST", "/matches/" + myId + "?_fields=", null);
        Activity main = AppDriver.signInWithFacebook("fb-picks-match-a");
        AppDriver.click(main.findViewById(R.id.matches_button));
        Activity matches = AppDriver.next(main, 5000);
        ViewGroup stack = matches.findViewById(R.id.card_stack_view);
        // the top card is drawn last
        AppDriver.waitUntil(() -> stack.getChildCount() > 0
                && stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.name) != null, 10000);
        AppDriver.click(stack.getChildAt(stack.getChildCount() - 1).findViewById(R.id.name));
        Activity profile = AppDriver.next(matches, 5000);
        AppDriver.waitUntil(() -> "Bea".contentEquals(text(profile, R.id.activity_profile_username)), 10000);
        AppDriver.click(profile.findViewById(R.id.activity_profile_like));
        returnResult(profile, matches);
        View success = matches.findViewById(R.id.match_success_view);
        AppDriver.waitUntil(() -> success.getVisibility() == View.VISIBLE, 5000);

        AppDriver.click(success.findViewById(R.id.name));
        Activity accepted = AppDriver.next(matches, 5000);
        AppDriver.waitUntil(() -> "Bea".contentEquals(text(accepted, R.id.activity_profile_username)), 10000);
        AppDriver.click(accepted.findViewById(R.id.activity_match_fab));
        returnResult(accepted, matches);
        Activity chat = AppDriver.next(matches, 5000);
        String chatId = api.call(bea, "GET", "/chats?_fields=", null).getAsJsonArray().get(0).getAsJsonObject()
                .get("_id").getAsString();
        assertEquals(chatId, chat.getIntent().getStringExtra(ProfileActivity.CHAT_ID_EXTRA));

        RecyclerView chats = main.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> chats.getVisibility() == View.VISIBLE && chats.getChildCount() == 1, 5000);
        AppDriver.click(chat.findViewById(R.id.view_toolbar_text));
        Activity other = AppDriver.next(chat, 5000);
        AppDriver.waitUntil(() -> "Bea".contentEquals(text(other, R.id.activity_profile_username)), 10000);
        AppDriver.click(other.findViewById(R.id.activity_profile_block));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_delete));
        returnResult(other, chat);
        assertTrue(chat.isFinishing());
        // the chat is gone from the device too
        AppDriver.waitUntil(() -> chats.getVisibility() == View.GONE, 5000);
    }

    @Test
    public void serverRefusesLikeWithNoneLeftAndProfileOfUnknownUserComesFromCache() throws Exception {
        age = 43;
        session("fb-picks-none-b", "Bea", "\"g_rock\",\"g_jazz\"");
        String gone = session("fb-picks-none-c", "Cid", "\"g_rock\"");
        String spent = session("fb-picks-none-d", "Dee", "\"g_rock\"");
        String me = prepareMe("fb-picks-none-a", "\"g_rock\",\"g_jazz\"");
        String spentId = api.call(spent, "GET", "/me?_fields=", null).getAsJsonObject().get("_id").getAsString();
        // three likes of one user spend them all, and that user leaves the picks
        for (int i = 0; i < 3; i++) {
            api.call(me, "POST", "/picks/" + spentId + "?_fields=", null);
        }
        Activity picks = topPicks(AppDriver.signInWithFacebook("fb-picks-none-a"));
        RecyclerView list = picks.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> list.getChildCount() == 2, 10000);
        TextView count = picks.findViewById(R.id.request_count);
        AppDriver.waitUntil(() -> count.getText().toString().matches("23 h \\d+ min remain"), 5000);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.like).getVisibility());

        Activity profile = openCard(picks, 0);
        AppDriver.waitUntil(() -> "Bea".contentEquals(text(profile, R.id.activity_profile_username)), 10000);
        AppDriver.click(profile.findViewById(R.id.activity_profile_like));
        ViewGroup errors = profile.findViewById(R.id.activity_profile_error_view);
        AppDriver.waitUntil(() -> errors.getChildCount() > 0, 5000);
        assertEquals("No likes left", ((TextView) errors.getChildAt(0)).getText().toString());
        assertFalse(profile.isFinishing());

        // the server no longer knows Cid: the profile comes from the cached pick
        api.call(gone, "DELETE", "/user/account", null);
        Activity cached = openCard(picks, 1);
        AppDriver.waitUntil(() -> "Cid".contentEquals(text(cached, R.id.activity_profile_username)), 10000);
    }

    /** Another active user of gender "other" and the test's age, with the given genres; returns its session. */
    private String session(String token, String name, String genres) throws Exception {
        String session = api.signIn(token);
        api.activate(session, name, "other", "other");
        api.call(session, "PUT", "/user/settings?_fields=",
                "{\"birthday\":\"" + LocalDate.now().minusYears(age).minusMonths(6) + "\",\"favoriteGenreIds\":[" + genres + "]}");
        return session;
    }

    /** The user of the session likes the signed-in user back: true if that makes a mutual like. */
    private boolean likedBack(String session) throws Exception {
        return api.call(session, "POST", "/matches/" + myId + "?_fields=", null).getAsJsonObject()
                .get("isAccepted").getAsBoolean();
    }

    /** Signs in through the app as that user; returns the main screen. */
    private Activity me(String token, String genres) throws Exception {
        prepareMe(token, genres);
        return AppDriver.signInWithFacebook(token);
    }

    /** The user the app signs in as, looking for "other" users of the test's age; returns its API session. */
    private String prepareMe(String token, String genres) throws Exception {
        String session = session(token, "Me", genres);
        myId = api.call(session, "PUT", "/user/settings?_fields=", "{\"search\":{\"distance\":0,"
                + "\"genders\":[\"other\"],\"minAge\":" + age + ",\"maxAge\":" + age + "}}").getAsJsonObject().get("_id").getAsString();
        return session;
    }

    private static Activity topPicks(Activity main) {
        AppDriver.click(main.findViewById(R.id.top_pics_btn));
        return AppDriver.next(main, 5000);
    }

    private static Activity openCard(Activity picks, int position) {
        RecyclerView list = picks.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> list.getChildCount() > position, 10000);
        AppDriver.click(list.getChildAt(position).findViewById(R.id.card));
        Activity profile = AppDriver.next(picks, 5000);
        assertTrue(profile instanceof ProfileActivity);
        return profile;
    }

    /** Waits for the screen to finish and hands its result to the screen that opened it. */
    private static void returnResult(Activity from, Activity to) {
        AppDriver.waitUntil(from::isFinishing, 10000);
        shadowOf(to).receiveResult(from.getIntent(), shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
        AppDriver.idleFor(100);
    }

    private static String card(RecyclerView list, int position) {
        View card = list.getChildAt(position);
        return ((TextView) card.findViewById(R.id.name)).getText() + " "
                + ((TextView) card.findViewById(R.id.matching_genres_count)).getText() + " "
                + ((TextView) card.findViewById(R.id.matching_genres_plurals)).getText();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String chips(Activity profile) {
        ViewGroup chips = profile.findViewById(R.id.activity_profile_recycler);
        StringBuilder names = new StringBuilder();
        for (int i = 0; i < chips.getChildCount(); i++) {
            names.append(i == 0 ? "" : ", ").append(((TextView) chips.getChildAt(i)
                    .findViewById(R.id.view_genre_dumb_text)).getText());
        }
        return "[" + names + "]";
    }

    /** Pulls to refresh: the listener the screen gave its SwipeRefreshLayout. */
    private static void refresh(Activity activity) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(activity.findViewById(R.id.swipe_pefresh))).onRefresh();
    }

    /** Uploads one more photo; returns its id. */
    private static String upload(String session) throws Exception {
        ByteArrayOutputStream multipart = new ByteArrayOutputStream();
        multipart.write(("--b0\r\nContent-Disposition: form-data; name=\"file\"; filename=\"p.png\"\r\n"
                + "Content-Type: image/*\r\n\r\n").getBytes(StandardCharsets.UTF_8));
        multipart.write(StandInApi.PNG);
        multipart.write("\r\n--b0--\r\n".getBytes(StandardCharsets.UTF_8));
        HttpURLConnection upload = StandInApi.open("POST", AppDriver.server().baseUrl() + "/api/v1/files/upload",
                session, "multipart/form-data; boundary=b0", multipart.toByteArray());
        return StandInApi.parse(StandInApi.read(upload)).getAsJsonObject().getAsJsonObject("result")
                .get("_id").getAsString();
    }
}
