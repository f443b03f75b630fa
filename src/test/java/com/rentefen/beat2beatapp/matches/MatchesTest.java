package com.rentefen.beat2beatapp.matches;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.rentefen.beat2beatapp.ui.matches.empty.MatchEmptyView;
import com.rentefen.beat2beatapp.ui.matches.match.MatchView;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileSupportedPlayersActivity;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.server.StandInApi;
import standin.server.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MatchesTest {

    private StandInApi api;
    private String me;
    private String myId;
    private final List<String> sessions = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        api = AppDriver.api();
    }

    /** Users X0..Xn-1, then the app's user "fb-matches-<test>", whose matches list holds only them. */
    private String[] users(String test, int count) throws Exception {
        String[] ids = new String[count];
        for (int i = 0; i < count; i++) {
            sessions.add(api.signIn("fb-matches-" + test + "-x" + i));
            ids[i] = api.activate(sessions.get(i), "X" + i, "other", "other").get("_id").getAsString();
        }
        me = api.signIn("fb-matches-" + test);
        myId = api.activate(me, "Me", "other", "other").get("_id").getAsString();
        for (String id : matchedUsers(me)) {
            if (!Arrays.asList(ids).contains(id)) api.call(me, "DELETE", "/matches/" + id, null);
        }
        return ids;
    }

    private List<String> matchedUsers(String session) throws Exception {
        List<String> ids = new ArrayList<>();
        JsonArray items = api.call(session, "GET", "/matches?skip=0&limit=100", null).getAsJsonObject().getAsJsonArray("items");
        for (JsonElement match : items) {
            ids.add(match.getAsJsonObject().getAsJsonObject("user").get("_id").getAsString());
        }
        return ids;
    }

    private boolean likeBack(int i) throws Exception {
        return api.call(sessions.get(i), "POST", "/matches/" + myId, null).getAsJsonObject().get("isAccepted").getAsBoolean();
    }

    private static Activity openMatches(Activity main) {
        AppDriver.click(main.findViewById(R.id.matches_button));
        Activity matches = AppDriver.next(main, 5000);
        assertEquals(MatchesActivity.class, matches.getClass());
        return matches;
    }

    private static View topCard(Activity matches) {
        CardStackView stack = matches.findViewById(R.id.card_stack_view);
        return ((CardStackLayoutManager) stack.getLayoutManager()).getTopView();
    }

    /** Waits for the card of that user on top of the stack, or for the empty card when name is null. */
    private static View waitTop(Activity matches, String name) {
        AppDriver.waitUntil(() -> name == null ? topCard(matches) instanceof MatchEmptyView
                : topCard(matches) instanceof MatchView
                && ((TextView) topCard(matches).findViewById(R.id.name)).getText().toString().startsWith(name), 5000);
        AppDriver.idleFor(100);
        return topCard(matches);
    }

    @Test
    public void firstVisitShowsHelpThenLikeRejectAndBlockEachShowTheNextCard() throws Exception {
        users("decide", 3);
        Activity matches = openMatches(AppDriver.signInWithFacebook("fb-matches-decide"));
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing() && help.findViewById(R.id.apply) != null);

        waitTop(matches, "X0");
        View block = matches.findViewById(R.id.block_button);
        assertEquals(View.VISIBLE, block.getVisibility());
        AppDriver.click(block);
        AppDriver.waitUntil(() -> ShadowDialog.getLatestDialog() != help, 2000);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_delete));
        AppDriver.click(waitTop(matches, "X1").findViewById(R.id.like));
        AppDriver.click(waitTop(matches, "X2").findViewById(R.id.reject));
        View empty = waitTop(matches, null);
        // The server holds the block of X0 (V is gone from X0's list), the like of X1 (a like back is
        // mutual) and the reject of X2 (it is not).
        assertTrue(matchedUsers(me).isEmpty());
        assertFalse(matchedUsers(sessions.get(0)).contains(myId));
        assertTrue(likeBack(1));
        assertFalse(likeBack(2));

        AppDriver.click(empty.findViewById(R.id.support));
        assertEquals(ProfileSupportedPlayersActivity.class, AppDriver.next(matches, 2000).getClass());
    }

    @Test
    public void blockFromProfileThenLikeBackShowsMatchSuccessAndSendMessageOpensChat() throws Exception {
        users("mutual", 2);
        api.call(sessions.get(1), "POST", "/matches/" + myId, null);
        Activity matches = openMatches(AppDriver.signInWithFacebook("fb-matches-mutual"));

        AppDriver.click(waitTop(matches, "X0").findViewById(R.id.name));
        Activity profile = AppDriver.next(matches, 5000);
        assertEquals(ProfileActivity.class, profile.getClass());
        AppDriver.waitUntil(() -> profile.findViewById(R.id.activity_profile_block).hasOnClickListeners(), 5000);
        AppDriver.click(profile.findViewById(R.id.activity_profile_block));
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_delete));
        AppDriver.waitUntil(profile::isFinishing, 5000);
        shadowOf(matches).receiveResult(shadowOf(matches).getNextStartedActivityForResult().intent,
                shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        AppDriver.click(waitTop(matches, "X1").findViewById(R.id.like));
        assertFalse(matchedUsers(sessions.get(0)).contains(myId));

        View success = matches.findViewById(R.id.match_success_view);
        AppDriver.waitUntil(() -> success.getVisibility() == View.VISIBLE, 5000);
        assertTrue(ShadowLog.getLogsForTag("AppsFlyerLib").get(0).msg.startsWith("trackEvent match"));
        AppDriver.click(success.findViewById(R.id.send_message));
        Activity chat = AppDriver.next(matches, 5000);
        assertEquals(ChatActivity.class, chat.getClass());
        JsonArray chats = api.call(me, "GET", "/chats", null).getAsJsonArray();
        assertEquals(chats.get(0).getAsJsonObject().get("_id").getAsString(), chat.getIntent().getStringExtra("chat_id_extra"));
        assertTrue(matches.isFinishing());
    }

    @Test
    public void sendMessageWithTheServerGoneWarnsAndStays() throws Exception {
        StandInServer own = new StandInServer();
        own.start(0);
        try {
            System.setProperty("backend.url", own.baseUrl());
            api = new StandInApi(own.baseUrl());
            users("gone", 1);
            api.call(sessions.get(0), "POST", "/matches/" + myId, null);
            Activity matches = openMatches(AppDriver.signInWithFacebook("fb-matches-gone"));
            AppDriver.click(waitTop(matches, "X0").findViewById(R.id.like));
            View success = matches.findViewById(R.id.match_success_view);
            AppDriver.waitUntil(() -> success.getVisibility() == View.VISIBLE, 5000);
            own.stop();
            AppDriver.click(success.findViewById(R.id.send_message));
            ViewGroup warning = matches.findViewById(R.id.activity_matches_error_view);
            AppDriver.waitUntil(() -> warning.getChildCount() > 0, 5000);
            assertFalse(matches.isFinishing());
        } finally {
            own.stop();
            AppDriver.server();
        }
    }

    @Test
    public void screenOpeningOnTheEmptyCardShowsNoBlock() throws Exception {
        users("none", 0);
        Activity matches = openMatches(AppDriver.signInWithFacebook("fb-matches-none"));
        waitTop(matches, null);
        assertEquals(View.INVISIBLE, matches.findViewById(R.id.block_button).getVisibility());
    }

    /** Each load replaces the cached page; with the server gone the last page is shown from Room. */
    @Test
    public void offlineFallsBackToCachedPage() throws Exception {
        StandInServer own = new StandInServer();
        own.start(0);
        try {
            System.setProperty("backend.url", own.baseUrl());
            api = new StandInApi(own.baseUrl());
            String[] x = users("offline", 2);
            Activity main = AppDriver.signInWithFacebook("fb-matches-offline");
            waitTop(openMatches(main), "X0");
            api.call(me, "DELETE", "/matches/" + x[0], null);
            AppDriver.idleFor(1600);
            waitTop(openMatches(main), "X1");
            own.stop();
            AppDriver.idleFor(1600);
            waitTop(openMatches(main), "X1");
        } finally {
            own.stop();
            AppDriver.server();
        }
    }
}
