package com.rentefen.beat2beatapp.chat;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.chat.FullScreenImageActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import standin.server.StandInApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chat screen, opened from its row on the main screen, with a second user who talks through the API.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    private StandInApi api;
    private String sessionA;
    private String sessionB;
    private String chatId;
    private Activity main;
    private Activity chat;
    private RecyclerView messages;

    @Before
    public void setUp() throws Exception {
        AppDriver.server();
        api = AppDriver.api();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Ann (the app's user) liked Bob from her picks and Bob liked her back: they share a chat. */
    private void matchAnnWithBob(String test) throws Exception {
        sessionA = api.signIn("fb-chat-a-" + test);
        api.activate(sessionA, "Ann", "female", "male");
        sessionB = api.signIn("fb-chat-b-" + test);
        String idB = api.activate(sessionB, "Bob", "male", "female").get("_id").getAsString();
        String idA = api.call(sessionA, "GET", "/me?_fields=", null).getAsJsonObject().get("_id").getAsString();
        api.call(sessionA, "GET", "/picks?_fields=", null);
        api.call(sessionA, "POST", "/picks/" + idB + "?_fields=", "");
        chatId = api.call(sessionB, "POST", "/matches/" + idA + "?_fields=", "").getAsJsonObject()
                .get("chatId").getAsString();
    }

    private void openChat(String test) throws Exception {
        openChat(test, null);
    }

    /** Signs Ann in and taps the chat's row on the main screen, which pauses as the chat comes up. */
    private void openChat(String test, Callable<?> beforeTap) throws Exception {
        main = AppDriver.signInWithFacebook("fb-chat-a-" + test);
        RecyclerView chats = main.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> chats.getChildCount() > 0, 10000);
        if (beforeTap != null) {
            beforeTap.call();
        }
        chats.getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(main).clearNextStartedActivities();
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        chat = AppDriver.start(intent);
        messages = chat.findViewById(R.id.recycler);
        AppDriver.waitUntil(() -> messages.getAdapter().getItemCount() > 0, 10000);
    }

    private void bobSends(String text) throws Exception {
        api.call(sessionB, "POST", "/chats/" + chatId + "/messages?_fields=", "{\"body\":\"" + text + "\"}");
    }

    private JsonArray serverMessages() throws Exception {
        return api.call(sessionB, "GET", "/chats/" + chatId + "/messages?thresholdMark=&_fields=", null)
                .getAsJsonObject().getAsJsonArray("items");
    }

    private File photoFile(String name, int size) throws Exception {
        File photo = new File(chat.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[size]);
        }
        return photo;
    }

    /** Picks the file from the chat's photo sheet (library, then the system's document picker). */
    private void pickPhoto(File photo) throws Exception {
        AppDriver.click(chat.findViewById(R.id.chat_fab));
        AppDriver.click(chat.findViewById(R.id.view_image_picker_library));
        Activity crop = AppDriver.start(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowActivity.IntentForResult document = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, document.intent.getAction());
        shadowOf(crop).receiveResult(document.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
    }

    private int serverPhotos() throws Exception {
        int photos = 0;
        for (JsonElement message : serverMessages()) {
            photos += message.getAsJsonObject().getAsJsonArray("photos").size();
        }
        return photos;
    }

    /** The texts shown in the list row at this adapter position (0 = newest, at the bottom). */
    private List<String> row(int position) {
        return texts(rowView(position), new ArrayList<>());
    }

    private View rowView(int position) {
        messages.scrollToPosition(position);
        AppDriver.idleFor(100);
        return messages.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }

    @Test
    public void readsNewestLastByDayMarksReadAndPagesBackAtTheTop() throws Exception {
        matchAnnWithBob("read");
        for (int i = 1; i <= 25; i++) {
            bobSends("m" + i);
        }
        openChat("read");
        assertEquals("Bob", ((TextView) chat.findViewById(R.id.view_toolbar_text)).getText().toString());
        assertTrue(row(0).contains("m25"));
        assertEquals(21, messages.getAdapter().getItemCount());
        AppDriver.waitUntil(() -> api.call(sessionA, "GET", "/chats/" + chatId + "?_fields=", null)
                .getAsJsonObject().get("unreadCount").getAsInt() == 0, 5000);

        row(20);
        AppDriver.waitUntil(() -> messages.getAdapter().getItemCount() == 27, 10000);
        int top = messages.getAdapter().getItemCount() - 1;
        assertEquals(chat.getString(R.string.today), row(top).get(0));
        assertTrue(row(top - 1).contains("Bob"));
        assertTrue(row(top - 2).contains("m1"));
    }

    @Test
    public void sendsTrimmedTextAndNothingWhenTheTextIsEmptyOrBlank() throws Exception {
        matchAnnWithBob("send");
        openChat("send");
        EditText input = chat.findViewById(R.id.input_message);
        View send = chat.findViewById(R.id.send_button);
        input.setText("   ");
        assertEquals(View.GONE, send.getVisibility());
        input.setText("");
        send.performClick();
        AppDriver.idleFor(500);
        assertEquals(1, serverMessages().size());

        input.setText("  hello there \n");
        assertEquals(View.VISIBLE, send.getVisibility());
        send.performClick();
        AppDriver.waitUntil(() -> row(0).contains("hello there"), 5000);
        assertEquals("hello there", serverMessages().get(0).getAsJsonObject().get("body").getAsString());
        assertEquals("", input.getText().toString());
    }

    @Test
    public void sendsPickedPhotoWithProgressAndOpensItFullScreen() throws Exception {
        matchAnnWithBob("photo");
        openChat("photo");
        File photo = photoFile("picked.png", 5000);
        pickPhoto(photo);

        AppDriver.waitUntil(() -> messages.getAdapter().getItemViewType(0) == 3, 5000);
        AppDriver.waitUntil(() -> serverMessages().get(0).getAsJsonObject().getAsJsonArray("photos").size() == 1, 5000);
        AppDriver.waitUntil(() -> rowView(0).findViewById(R.id.progress_bar).getVisibility() == View.GONE, 5000);
        AppDriver.click(rowView(0).findViewById(R.id.container));
        Intent fullScreen = shadowOf(chat).getNextStartedActivity();
        assertEquals(FullScreenImageActivity.class.getName(), fullScreen.getComponent().getClassName());
        assertEquals(photo.getPath(), fullScreen.getStringExtra(FullScreenImageActivity.IMAGE_URL));
        AppDriver.start(fullScreen);
    }

    @Test
    public void stoppedPhotoUploadSendsNothingAndAFailedOneIsRetried() throws Exception {
        matchAnnWithBob("stop");
        openChat("stop");
        int rows = messages.getAdapter().getItemCount();
        // Larger than the socket buffers: the upload is still sending while the server holds it.
        AppDriver.server().setUploadDelay(2000);
        try {
            pickPhoto(photoFile("big.png", 9000000));
            AppDriver.waitUntil(() -> messages.getAdapter().getItemViewType(0) == 3, 5000);
            View stop = rowView(0).findViewById(R.id.stop_upload);
            assertEquals(View.VISIBLE, stop.getVisibility());
            AppDriver.click(stop);
        } finally {
            AppDriver.server().setUploadDelay(0);
        }
        // The stopped upload's row is taken away, and no message follows once the server would have answered.
        assertEquals(rows, messages.getAdapter().getItemCount());
        AppDriver.idleFor(3000);
        assertEquals(0, serverPhotos());

        // The picked photo is gone before the upload reads it; it is back for the retry.
        File photo = photoFile("gone.png", 5000);
        pickPhoto(photo);
        assertTrue(photo.delete());
        AppDriver.waitUntil(() -> messages.getAdapter().getItemViewType(0) == 3, 5000);
        AppDriver.waitUntil(() -> rowView(0).findViewById(R.id.repeat).getVisibility() == View.VISIBLE, 5000);
        assertEquals(0, serverPhotos());
        photoFile("gone.png", 5000);
        AppDriver.click(rowView(0).findViewById(R.id.repeat));
        AppDriver.waitUntil(() -> serverPhotos() == 1, 5000);
        AppDriver.waitUntil(() -> rowView(0).findViewById(R.id.progress_bar).getVisibility() == View.GONE, 5000);
        assertEquals(View.GONE, rowView(0).findViewById(R.id.repeat).getVisibility());
    }

    @Test
    public void showsLiveMessageAndClosesWhenBlockedFromTheHeaderProfile() throws Exception {
        matchAnnWithBob("live");
        openChat("live");
        bobSends("are you there?");
        AppDriver.waitUntil(() -> messages.getAdapter().getItemCount() == 2 + 1, 10000);
        assertTrue(row(0).contains("are you there?"));

        AppDriver.click(chat.findViewById(R.id.profile_img));
        ShadowActivity.IntentForResult[] opened = new ShadowActivity.IntentForResult[1];
        AppDriver.waitUntil(() -> (opened[0] = shadowOf(chat).getNextStartedActivityForResult()) != null, 2000);
        assertEquals(ProfileActivity.class.getName(), opened[0].intent.getComponent().getClassName());
        Activity profile = AppDriver.start(opened[0].intent);
        AppDriver.click(profile.findViewById(R.id.activity_profile_block));
        AppDriver.idleFor(200);
        AppDriver.click(ShadowDialog.getLatestDialog().findViewById(R.id.error_dialog_delete));
        AppDriver.waitUntil(profile::isFinishing, 5000);
        shadowOf(chat).receiveResult(opened[0].intent, shadowOf(profile).getResultCode(), shadowOf(profile).getResultIntent());
        assertTrue(chat.isFinishing());
        assertEquals(0, api.call(sessionB, "GET", "/chats?_fields=", null).getAsJsonArray().size());
    }

    @Test
    public void failedLoadShowsTheCachedMessages() throws Exception {
        matchAnnWithBob("failed");
        bobSends("see you");
        String idA = api.call(sessionA, "GET", "/me?_fields=", null).getAsJsonObject().get("_id").getAsString();
        // The main screen has cached the chat; then Bob blocks Ann and the server no longer lists its messages.
        openChat("failed", () -> api.call(sessionB, "POST", "/users/" + idA + "/block?_fields=", ""));
        assertTrue(row(0).contains("see you"));
    }
}
