package com.rentefen.beat2beatapp.ui.main;

import com.rentefen.beat2beatapp.AppDriver;
import com.rentefen.beat2beatapp.data.external.ApiFactory;
import com.rentefen.beat2beatapp.data.external.StatusCodeInterceptor;
import com.rentefen.beat2beatapp.data.external.auth.AuthApi;
import com.rentefen.beat2beatapp.data.external.auth.AuthRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.chats.ChatsApi;
import com.rentefen.beat2beatapp.data.external.chats.ChatsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.matches.MatchesApi;
import com.rentefen.beat2beatapp.data.external.matches.MatchesRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.picks.PicksApi;
import com.rentefen.beat2beatapp.data.external.picks.PicksRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.settings.SearchRequestParams;
import com.rentefen.beat2beatapp.data.external.settings.SettingsApi;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRequestParams;
import com.rentefen.beat2beatapp.data.internal.Preferences;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.domain.auth.AuthResult;
import com.rentefen.beat2beatapp.domain.auth.Status;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.picks.Match;
import com.rentefen.beat2beatapp.utils.FileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

import io.reactivex.observers.TestObserver;
import io.reactivex.subscribers.TestSubscriber;
import retrofit2.Retrofit;
import standin.server.StandInApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * One round with the backend stand-in through the app's own Retrofit datasources and its socket
 * classes: the app's user (on the main screen, socket connected) is liked by a user made through the
 * same datasources, likes back, and gets that user's message over the socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BackendRoundTest {

    @Test
    public void signInActivateMatchAndExchangeMessages() throws Exception {
        MainActivity main = (MainActivity) AppDriver.mainScreen("fb-round-b", "Bob", "male", "female");
        String sessionB = new Preferences(main).getAccessToken();
        TestSubscriber<ChatMessageEntity> socket = main.chatsUseCase.subscribeToNewMessages().test();

        Retrofit retrofit = ApiFactory.retrofit();
        AuthResult a = new AuthRemoteDatasource(retrofit.create(AuthApi.class)).signInWithFacebook("fb-round-a").blockingGet();
        assertEquals(Status.INITIAL, a.getUser().getStatus());
        SettingsRemoteDatasource settings = new SettingsRemoteDatasource(retrofit.create(SettingsApi.class));
        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(StandInApi.PNG);
        }
        String photoId = settings.uploadPhotoFile(a.getSessionId(), FileUtils.createMultipartBody(photo.getPath())).blockingGet();
        User activeA = settings.updateAccountSettings(a.getSessionId(), new SettingsRequestParams("Ann", "1995-04-02", "female",
                "", Collections.singletonList(photoId), Collections.singletonList("g_rock"),
                new SearchRequestParams(0, Collections.singletonList("male"), 18, 45), "")).blockingGet();
        assertEquals(Status.ACTIVE, activeA.getStatus());

        PicksRemoteDatasource picks = new PicksRemoteDatasource(retrofit.create(PicksApi.class));
        List<User> picksOfA = picks.list(a.getSessionId(), "").blockingGet();
        assertEquals(1, picksOfA.size());
        assertEquals(Status.ACTIVE, picksOfA.get(0).getStatus());
        picks.markLiked(picksOfA.get(0).getId(), a.getSessionId()).blockingGet();

        MatchesRemoteDatasource matches = new MatchesRemoteDatasource(retrofit.create(MatchesApi.class));
        List<Match> matchesOfB = matches.matches(sessionB, "", 0, 20).blockingGet().items;
        assertEquals(activeA.getId(), matchesOfB.get(0).getUser().getId());
        Match accepted = matches.like(activeA.getId(), sessionB).blockingGet().result;
        assertTrue(accepted.isAccepted());

        ChatsRemoteDatasource chats = new ChatsRemoteDatasource(retrofit.create(ChatsApi.class));
        assertEquals(accepted.getChatId(), chats.getChats(a.getSessionId(), activeA.getId()).blockingGet().get(0).getId());
        AppDriver.api().call(a.getSessionId(), "POST", "/chats/" + accepted.getChatId() + "/messages?_fields=", "{\"body\":\"hi Bob\"}");
        AppDriver.waitUntil(() -> socket.valueCount() > 0, 10000);
        assertEquals("hi Bob", socket.values().get(0).body);
    }

    @Test
    public void rejectedSessionIsAServerErrorAndLogsOut() throws Exception {
        AppDriver.server();
        TestObserver<Boolean> logout = StatusCodeInterceptor.getLogoutPublishSubject().test();
        new PicksRemoteDatasource(ApiFactory.retrofit().create(PicksApi.class)).list("no-such-session", "").test()
                .await().assertError(e -> e.getClass().getSimpleName().equals("ServerException"));
        logout.assertValue(true);
    }
}
