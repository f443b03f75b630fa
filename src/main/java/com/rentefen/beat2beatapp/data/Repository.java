/*
 * Defines the data layer's contract for the app: authentication and session, the current user and
 * profile files, picks with like and reject, matches, chats and messages, songs, artists and
 * genres, settings and several one-off flags. Results that arrive asynchronously come back as
 * RxJava types: Single for one value, Completable for success or failure only, and Flowable or
 * Observable for streams that can emit more than once. Methods with plain return types hand the
 * value straight back to the caller. Several operations come in pairs whose names mark a remote or
 * cached source, such as getMatches and getCachedMatches.
 */
package com.rentefen.beat2beatapp.data;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.rentefen.beat2beatapp.data.external.picks.MarkLikedResult;
import com.rentefen.beat2beatapp.data.external.settings.AppSettings;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRequestParams;
import com.rentefen.beat2beatapp.data.external.songs.SongsRequestParams;
import com.rentefen.beat2beatapp.data.external.songs.SongsRequestResult;
import com.rentefen.beat2beatapp.data.internal.artists.ArtistEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.songs.SongEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.domain.auth.AuthResult;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.picks.Match;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

import okhttp3.MultipartBody;

public interface Repository {

    /**
     * Returned as a BehaviorSubject, so each new subscriber first receives the most recent
     * AuthResult and then any later ones. Because a subject is both observer and observable,
     * holders of this reference can also push results into it.
     */
    BehaviorSubject<AuthResult> authObservable();

    /**
     * Both sign-in methods take the provider's token string and emit a single AuthResult or an
     * error.
     */
    Single<AuthResult> signInWithFacebook(String facebookToken);

    Single<AuthResult> signInWithGoogle(String googleToken);

    /**
     * Completable methods such as this one only signal completion or an error and never emit a
     * value.
     */
    Completable logOut();

    Completable updateChats(List<ChatEntity> chatEntities);

    Completable deleteAccount();

    Completable clearSession();

    Single<UserEntity> updateRemainingLikesAndTime();

    Single<UserEntity> fetchCurrentUser();

    Single<UserEntity> fetchUserById(@NonNull String userId);

    Single<List<ChatEntity>> getChatsRemote();

    Single<UserEntity> getCurrentUser();

    void saveLikeUses(Integer uses);

    int getUserLikes();

    /**
     * Both matches methods share one paging contract: offset and perPage select a window. The
     * result pairs an Integer with that window's MatchEntity list, so either call can feed the
     * same consumer.
     */
    Single<Pair<Integer, List<MatchEntity>>> getMatches(int offset, int perPage);
    Single<Pair<Integer, List<MatchEntity>>> getCachedMatches(int offset, int perPage);

    void updateLastMessageForChat(ChatMessageEntity chatMessageEntities);

    void updateUnreadCount(ChatEntity chatEntities);

    /**
     * Both saveArtist and saveSong take varargs, so a caller may pass one entity, several, or an
     * array. Calling with no arguments hands the implementation an empty array.
     */
    void saveArtist(ArtistEntity... artistEntities);

    void saveSong(SongEntity... songs);

    void saveUserChatId(String id);

    void saveMessage(ChatMessageEntity chatMessageEntity);
    void clearArtists();

    void updateChatMessages(List<ChatMessageEntity> chatMessageEntities);

    void clearSongs();
    Single<UserEntity> getUserById(String userId);

    /**
     * Methods ending in Sync return their value directly instead of through an RxJava type, so the
     * caller's thread is held until the value is ready.
     */
    List<ChatEntity> getCashedChatsSync();
    UserEntity getCashedUserSync(@NonNull String userId);

    Single<List<ArtistEntity>> getArtists();

    Single<List<SongEntity>> getSongs();

    /**
     * Declares a checked Exception, so every caller has to catch it or declare it in turn.
     */
    void saveUser(User user) throws Exception;

    Single<List<UserFileEntity>> getAllUserFiles(String userId);

    Single<List<UserEntity>> reloadPicks();

    Single<List<GenreEntity>> getGenres();

    Single<ChatEntity> markAsRead(String chatId);

    Single<ChatEntity> getChatById(String chatId);

    ChatEntity getCashedChatSync(@NonNull String userId);

    Completable updateSingleChat(ChatEntity chatEntity);

    /**
     * Pairs the message list with a Boolean. The cached variant below returns the same Pair shape,
     * but as a Flowable that can emit more than once.
     */
    Single<Pair<List<ChatMessageEntity>, Boolean>> listMessages(String userId, String offsetMessageId);

    Flowable<Pair<List<ChatMessageEntity>, Boolean>> getCachedMessagesByChatID(String chatId);

    Observable<MatchEntity> getMatchEntityCache();

    void addChatMessage(ChatMessageEntity chatMessageEntity);

    Single<ChatMessageEntity> sendMessage(String userId, String message, boolean imageMessage);

    void clearConversationFromDb(String chatId, String messageId);

    Single<Boolean> blockUserAndDeleteConversation(String chatId, String userId);

    Single<Boolean> blockUserById(String userId);

    Single<MarkLikedResult> markLiked(String userId);

    Single<Match> like(String userId);

    Single<Boolean> reject(String userId);

    Flowable<List<UserEntity>> getCachedPicks();

    /**
     * Two forms of one upload: the Single form delivers the resulting String through RxJava, while
     * the Sync form returns it on the calling thread.
     */
    Single<String> uploadUserImage(MultipartBody.Part photo);

    String uploadUserImageSync(MultipartBody.Part photo);

    Single<Boolean> getNotificationInappSounds();

    Single<Boolean> getNotificationInappVibration();

    Single<Boolean> getNotificationPushMessages();

    Single<Boolean> getNotificationPushNewMatches();

    Single<SongsRequestResult> uploadSongs(SongsRequestParams songs);

    Single<User> updateNotificationSettings(boolean m, boolean v, boolean pm, boolean pnm);

    Single<User> updateSettings(@NonNull SettingsRequestParams params);

    boolean userIsAuthorized();

    Single<User> activateUserProfile(@NonNull SettingsRequestParams params);

    Single<AppSettings.AppSettingsResult> getAppSettings();

    AppSettings.AppSettingsResult getCachedSettings();

    String getAccessToken();

    void saveAccessToken(String accessToken);

    Single<Integer> getMatchesCount();

    Completable setPushToken(@NonNull String token);

    boolean isApplicationInstalled(String packageName);

    void clearUserForceData();

    int getLikeMaxCount();

    void userSigned(boolean signed);

    Single<Boolean> isUserSigned();

    void setFirstMatchesLaunch(boolean b);

    boolean getFirstMatchesLaunch();

    void setNotificationAccessDialogShown();

    boolean isNotificationAccessDialogShown();

    boolean isNeedToShowRateDialog(boolean userLike);

    void setAppRated();

    void setSpotifyCheckMade();

    boolean getIsSpotifyCheckMade();

    Flowable<List<UserEntity>> getPicksWithCacheUpdate();

    /**
     * Returns a plain List rather than an RxJava type, so the update has finished when the call
     * returns.
     */
    List<MatchEntity> updateMatchesWithRange(List<MatchEntity> newMatches, String lastMessageId);

    Flowable<List<ChatEntity>> getCashedChatsWithRange();

    UserEntity getCurrentUserSync();


    Flowable<String> getMatchDescription(String id);

    long getLikeIncrementPeriod();

    /**
     * Exposes errors as a separate Observable stream of Throwable that callers subscribe to,
     * rather than tying them to the result of a specific call.
     */
    Observable<Throwable> getUndeliverableErrors();

    Flowable<List<UserFileEntity>> getCashedFilesForUser(String userId);

    Flowable<List<UserGenreEntity>> getCachedGenresForUser(String id);

    void putMatchEntityToCache(@NonNull MatchEntity match);

    List<UserFileEntity> getCashedUserFilesSync(@NonNull String userId);

    Completable removeUserFileEntity(UserFileEntity file);

    Flowable<List<GenreEntity>> observeGenres();
}
