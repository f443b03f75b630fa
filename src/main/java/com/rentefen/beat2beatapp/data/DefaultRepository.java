/*
 * Acts as the app's single data gateway, combining remote datasources, a local database and a
 * preferences store behind the Repository interface. Most remote calls read the stored access
 * token first, then keep the results locally: picks, matches and chats go into database tables,
 * and notification and like settings sent by the server are copied into preferences. Cached reads
 * rebuild full entities by attaching photos, genres, users and last messages from other tables.
 * Two BehaviorSubjects hold shared in-memory state: the latest auth result and the last match
 * passed in by callers. Session teardown stops the music tracker, wipes the tables and resets
 * preferences.
 */
package com.rentefen.beat2beatapp.data;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.BuildConfig;
import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.external.auth.AuthRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.chats.ChatMessagesMapper;
import com.rentefen.beat2beatapp.data.external.chats.ChatsMapper;
import com.rentefen.beat2beatapp.data.external.chats.ChatsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.matches.GetMatchesResponseModel;
import com.rentefen.beat2beatapp.data.external.matches.MatchMapper;
import com.rentefen.beat2beatapp.data.external.matches.MatchesRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.picks.MarkLikedResult;
import com.rentefen.beat2beatapp.data.external.picks.PicksRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.picks.UserMapper;
import com.rentefen.beat2beatapp.data.external.settings.AppSettings;
import com.rentefen.beat2beatapp.data.external.settings.NotificationRequestParams;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRequestParams;
import com.rentefen.beat2beatapp.data.external.songs.SongsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.songs.SongsRequestParams;
import com.rentefen.beat2beatapp.data.external.songs.SongsRequestResult;
import com.rentefen.beat2beatapp.data.external.users.UserRemoteDatasource;
import com.rentefen.beat2beatapp.data.internal.Preferences;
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
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleTransformer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.MultipartBody;

import org.jetbrains.annotations.NotNull;
import org.reactivestreams.Publisher;

import timber.log.Timber;

public class DefaultRepository implements Repository {

  /**
   * Database name.
   */
  public static final String DATABASE_NAME = "b2b";
  private static String UNIQUE_ID;
  private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";
  private final Preferences preferences;
  private final AppDatabase appDatabase;
  private final AuthRemoteDatasource authRemoteDatasource;
  private final PicksRemoteDatasource picksRemoteDatasource;
  private final SettingsRemoteDatasource settingsRemoteDatasource;
  private final MatchesRemoteDatasource matchesRemoteDatasource;
  private final SongsRemoteDatasource songsRemoteDatasource;
  private final ChatsRemoteDatasource chatsRemoteDatasource;
  private final UserRemoteDatasource userRemoteDatasource;
  private final Context context;

  /**
   * Keeps the most recent sign-in result and replays it to each new subscriber of authObservable.
   * Only the two sign-in methods push into it.
   */
  private BehaviorSubject<AuthResult> authSubject = BehaviorSubject.create();

  /**
   * Holds the last match given to putMatchEntityToCache. A new subscriber of getMatchEntityCache
   * receives that match first, then any later ones.
   */
  private BehaviorSubject<MatchEntity> matchCacheSubject = BehaviorSubject.create();

  public DefaultRepository(@NonNull Context context, @NonNull Preferences preferences,
      @NonNull AppDatabase appDatabase, @NonNull AuthRemoteDatasource authRemoteDatasource,
      @NonNull PicksRemoteDatasource picksRemoteDatasource,
      @NonNull SettingsRemoteDatasource settingsRemoteDatasource,
      @NonNull MatchesRemoteDatasource matchesRemoteDatasource,
      @NonNull SongsRemoteDatasource songsRemoteDatasource,
      @NonNull ChatsRemoteDatasource chatsRemoteDatasource,
      @NonNull UserRemoteDatasource userRemoteDatasource) {
    this.context = context;
    this.preferences = preferences;
    this.appDatabase = appDatabase;
    this.authRemoteDatasource = authRemoteDatasource;
    this.picksRemoteDatasource = picksRemoteDatasource;
    this.settingsRemoteDatasource = settingsRemoteDatasource;
    this.matchesRemoteDatasource = matchesRemoteDatasource;
    this.songsRemoteDatasource = songsRemoteDatasource;
    this.chatsRemoteDatasource = chatsRemoteDatasource;
    this.userRemoteDatasource = userRemoteDatasource;
  }

  @Override public BehaviorSubject<AuthResult> authObservable() {
    return authSubject;
  }

  @Override public Single<AuthResult> signInWithFacebook(String accessToken) {
    // App settings are fetched first only so that the like period and like maximum get stored in
    // preferences. The settings value itself is dropped, and the Single yields the sign-in result.
    return getAppSettings()
        .flatMap(appSettingsResult -> authRemoteDatasource.signInWithFacebook(accessToken))
        .doOnSuccess(authResult -> {
          // Published to authObservable on every successful sign-in. The four notification flags
          // below are copied only when the server sent settings; otherwise the stored flags keep
          // their old values.
          authSubject.onNext(authResult);
          if (authResult.getUser().getNotificationSettings() != null) {
            preferences.saveNotificationPushMessages(
                authResult.getUser().getNotificationSettings().isMessagePushesEnabled());
            preferences.saveNotificationPushNewMatches(
                authResult.getUser().getNotificationSettings().isMatchPushesEnabled());
            preferences.saveNotificationInAppSounds(
                authResult.getUser().getNotificationSettings().isSoundEnabled());
            preferences.saveNotificationInAppVibration(
                authResult.getUser().getNotificationSettings().isVibrationEnabled());
          }
        })
        .subscribeOn(Schedulers.io());
  }

  @Override public Single<AuthResult> signInWithGoogle(String token) {
    // Same sequence as the Facebook sign-in: settings are refreshed so the like limits are stored,
    // then the Google token is exchanged, and the result is published and mirrored into
    // preferences.
    return getAppSettings()
        .flatMap(appSettingsResult -> authRemoteDatasource.signInWithGoogle(token))
        .doOnSuccess(authResult -> {
          authSubject.onNext(authResult);
          if (authResult.getUser().getNotificationSettings() != null) {
            preferences.saveNotificationPushMessages(
                authResult.getUser().getNotificationSettings().isMessagePushesEnabled());
            preferences.saveNotificationPushNewMatches(
                authResult.getUser().getNotificationSettings().isMatchPushesEnabled());
            preferences.saveNotificationInAppSounds(
                authResult.getUser().getNotificationSettings().isSoundEnabled());
            preferences.saveNotificationInAppVibration(
                authResult.getUser().getNotificationSettings().isVibrationEnabled());
          }
        })
        .subscribeOn(Schedulers.io());
  }

  @Override public Single<Boolean> isUserSigned() {
    // The preference is read when this method is called, not when the Single is subscribed. The
    // fromCallable getters further down read at subscription instead.
    return Single.just(preferences.isUserSigned());
  }

  @Override public void userSigned(boolean isUserSigned) {
    preferences.saveUserSigned(isUserSigned);
  }

  @Override public Single<User> updateSettings(@NonNull SettingsRequestParams params) {
    // The token is read once, when the Single is built, so a token saved afterwards is not used by
    // this Single.
    String accessToken = getAccessToken();
    return settingsRemoteDatasource.updateSettings(accessToken, params)
        .doOnSuccess(user -> {
          // Null settings leave all four stored notification flags unchanged.
          if (user.getNotificationSettings() != null) {
            preferences.saveNotificationPushMessages(
                user.getNotificationSettings().isMessagePushesEnabled());
            preferences.saveNotificationPushNewMatches(
                user.getNotificationSettings().isMatchPushesEnabled());
            preferences.saveNotificationInAppSounds(
                user.getNotificationSettings().isSoundEnabled());
            preferences.saveNotificationInAppVibration(
                user.getNotificationSettings().isVibrationEnabled());
          }
        });
  }

  @Override public Single<User> activateUserProfile(@NonNull SettingsRequestParams params) {
    String accessToken = getAccessToken();
    return settingsRemoteDatasource.updateAccountSettings(accessToken, params)
        .doOnSuccess(user -> {
          if (user.getNotificationSettings() != null) {
            preferences.saveNotificationPushMessages(
                user.getNotificationSettings().isMessagePushesEnabled());
            preferences.saveNotificationPushNewMatches(
                user.getNotificationSettings().isMatchPushesEnabled());
            preferences.saveNotificationInAppSounds(
                user.getNotificationSettings().isSoundEnabled());
            preferences.saveNotificationInAppVibration(
                user.getNotificationSettings().isVibrationEnabled());
          }
          // After the profile is activated, the current Firebase push token is sent to the server.
          // The call is started here and not awaited, so its outcome does not affect this Single.
          setPushToken(FirebaseInstanceId.getInstance().getToken()).subscribe();
        });
  }

  @Override public String getAccessToken() {
    return preferences.getAccessToken();
  }

  @Override public void saveAccessToken(String token) {
    preferences.saveAccessToken(token);
  }

  @Override public boolean isNotificationAccessDialogShown() {
    return preferences.isNotificationAccessDialogShown();
  }

  @Override public void setNotificationAccessDialogShown() {
    preferences.setNotificationAccessDialogShown();
  }

  @Override public void saveLikeUses(Integer likeUses) {
    // A null count is stored as 0, so the preference never holds a missing value.
    preferences.setLikeUses(likeUses != null ? likeUses : 0);
  }

  @Override public Single<String> uploadUserImage(MultipartBody.Part image) {
    String accessToken = getAccessToken();
    return settingsRemoteDatasource.uploadPhotoFile(accessToken, image);
  }

  @Override public String uploadUserImageSync(MultipartBody.Part image) {
    String accessToken = getAccessToken();
    // blockingGet waits on the calling thread until the upload finishes and throws if it fails, so
    // this must not be called on the main thread.
    return settingsRemoteDatasource.uploadPhotoFile(accessToken, image).blockingGet();
  }

  @Override public Single<List<GenreEntity>> getGenres() {
    String accessToken = getAccessToken();
    // Genres are requested in the language chosen by getLanguage and upserted into the genre table
    // that observeGenres reads.
    return settingsRemoteDatasource.genresFromApi(accessToken, getLanguage())
        .doOnSuccess(genreEntities -> appDatabase.genreDao().upsert(genreEntities));
  }

  @Override public Single<AppSettings.AppSettingsResult> getAppSettings() {
    return settingsRemoteDatasource.appSettings()
        .doOnSuccess(appSettingsResult -> {
          // These two preferences back getCachedSettings, getLikeIncrementPeriod and
          // getLikeMaxCount, so those values only change after a successful settings call.
          preferences.setLikeIncrementPeriod(appSettingsResult.likeIncrementPeriod);
          preferences.setLikeMaxCount(appSettingsResult.likeMaxCount);
        });
  }

  @Override public AppSettings.AppSettingsResult getCachedSettings() {
    // Built from preferences alone, with no network call. The values are whatever the last
    // successful getAppSettings stored.
    AppSettings.AppSettingsResult appSettingsResult = new AppSettings.AppSettingsResult();
    appSettingsResult.likeIncrementPeriod = getLikeIncrementPeriod();
    appSettingsResult.likeMaxCount = getLikeMaxCount();
    return appSettingsResult;
  }

  @Override public Observable<Throwable> getUndeliverableErrors() {
    // Each error from the application-wide bus is replaced by its cause before it reaches
    // subscribers.
    return BeatApp.instance().undeliverableErrorsEventBus().map(Throwable::getCause);
  }

  @Override public long getLikeIncrementPeriod() {
    return preferences.getLikeIncrementPeriod();
  }

  @Override public int getLikeMaxCount() {
    return preferences.getLikeMaxCount();
  }

  @Override public Flowable<List<GenreEntity>> observeGenres() {
    return appDatabase.genreDao()
        .getGenres();
  }

  @Override public Completable logOut() {
    String accessToken = getAccessToken();
    // concatWith subscribes to clearSession only after the remote logout completes. If the server
    // call fails, the error ends the chain and local data is kept.
    return authRemoteDatasource.logout(accessToken).ignoreElement()
        .concatWith(clearSession())
        .observeOn(Schedulers.io());
  }

  @Override public Completable clearSession() {
    // The order is: music tracker stopped, then tables wiped, then preferences reset. The work
    // runs on the computation scheduler once subscribed.
    return Completable.fromAction(() -> {
      SongsUseCase.stopMusicTracker(context.getApplicationContext());
      clearDatabase();
      preferences.logOut();
    }).subscribeOn(Schedulers.computation());
  }

  /**
   * Clear all database data.
   */
  private void clearDatabase() {
    // Clears the user, match, song, chat, chat message and artist tables, in that order.
    appDatabase.userDao().clearForceData();
    appDatabase.matchDao().clearForceData();
    appDatabase.songDao().clearForceData();
    appDatabase.chatsDao().clearForceData();
    appDatabase.chatMessagesDao().clearForceData();
    appDatabase.artistDao().clearForceData();
  }

  @Override public Completable deleteAccount() {
    String accessToken = getAccessToken();
    // Local data is removed only after the server confirms the deletion. Unlike clearSession, this
    // action has no subscribeOn, so it runs on the thread that delivered the server response.
    return authRemoteDatasource.deleteAccount(accessToken)
        .ignoreElement()
        .concatWith(Completable.fromAction(() -> {
          SongsUseCase.stopMusicTracker(context.getApplicationContext());
          clearDatabase();
          preferences.logOut();
        }))
        .observeOn(Schedulers.io());
  }

  @Override public Completable setPushToken(@NonNull String pushToken) {
    String accessToken = getAccessToken();
    // The response value is discarded; only success or failure is reported.
    return authRemoteDatasource.setPushToken(accessToken, pushToken).ignoreElement()
        .observeOn(Schedulers.io());
  }

  @Override public Flowable<List<UserEntity>> getPicksWithCacheUpdate() {
    // Emits the cached picks first and the freshly loaded ones second. firstOrError takes only the
    // first cached list, so later database emissions cannot interleave, and concat subscribes to
    // reloadPicks only after that. distinctUntilChanged drops the reloaded list when it equals the
    // cached one, so observers redraw only on a change. An error from the cache ends the stream
    // before the reload starts.
    return Flowable.concat(
        getCachedPicks()
            .onErrorResumeNext((Function<Throwable, Publisher<? extends List<UserEntity>>>) Flowable::error)
            .firstOrError()
            .toFlowable(),
        reloadPicks().toFlowable()
    )
        .distinctUntilChanged()
        .subscribeOn(Schedulers.computation());
  }

  /**
   * Sets genres and photos on the given entity itself, using synchronous DAO calls on the
   * subscribing thread. observeOn then moves downstream work to the io scheduler.
   */
  private Single<UserEntity> setFilesAndGenresChain(UserEntity entity) {
    return Single.just(entity)
        .map(entity1 -> {
          entity.setFavoriteGenres(appDatabase.userDao()
              .getUserGenresSync(entity.id));
          entity.setPhotos(appDatabase.userDao()
              .getAllUserFilesSync(entity.id));
          return entity;
        })
        .observeOn(Schedulers.io());
  }

  @Override public Flowable<List<UserEntity>> getCachedPicks() {
    // For each cached pick, the files and then the genres are loaded and set on the same entity,
    // and the entities are gathered back into one list. flatMap merges inner results as they
    // arrive, so the gathered order follows completion rather than the order getPicks returned.
    return appDatabase.userDao().getPicks()
        .toFlowable()
        .flatMapIterable(userEntities -> userEntities)
        .flatMap(userEntity -> {
          return appDatabase.userDao().getUserFiles(userEntity.id)
              .toFlowable()
              .flatMap(userFiles -> {
                userEntity.setPhotos(userFiles);
                return Flowable.just(userEntity);
              });
        })
        .flatMap(userEntity -> {
          return appDatabase.userDao().getUserGenres(userEntity.id)
              .toFlowable()
              .flatMap(userGenres -> {
                userEntity.setFavoriteGenres(userGenres);
                return Flowable.just(userEntity);
              });
        })
        .toList()
        .toFlowable();
  }

  @Override public Single<List<UserEntity>> reloadPicks() {
    // Fetches picks in the device language, removes the signed-in user, sorts ascending by order
    // and then replaces the cached picks. For example, items with orders 3, 1, 2 are saved as 1,
    // 2, 3.
    return picksRemoteDatasource.list(getAccessToken(), getLanguage())
        .map(UserMapper.toUserEntities(true))
        .zipWith(appDatabase.userDao().getCurrentUser(), (items, currentUser) -> {
          // remove depends on UserEntity equality. If the current user is not in the list, the
          // list is left as it is.
          items.remove(currentUser);
          return items;
        })
        .map(items -> Stream.of(items).sortBy(UserEntity::getOrder).collect(Collectors.toList()))
        .doOnSuccess(items -> {
          // Clearing before upserting drops picks that the server no longer returns.
          appDatabase.userDao().clearPicks();
          appDatabase.userDao().upsertUsers(items);
        })
        .compose(ExceptionFactory.singleTransformer())
        .subscribeOn(Schedulers.computation());
  }

  @Override public Single<UserEntity> updateRemainingLikesAndTime() {
    String accessToken = getAccessToken();
    // The server result is mapped to an entity, and its likes and next-update time are written to
    // the current user's row and to preferences. Any error, from the server or from the mapping,
    // switches to the cached current user instead. In both cases genres and photos are attached
    // before the user is returned.
    return picksRemoteDatasource.getRemainingLikesAndTime(accessToken)
        .map(result -> result.user)
        .map(UserMapper.toUserEntity(true,false))
        .doOnSuccess(item -> {
          appDatabase.userDao().updateLikesAndTimeForCurrentUser(item.id, item.likeUses, item.nextLikeUpdate);
          // Also kept in preferences so that getUserLikes can answer without a database query.
          saveLikeUses(item.likeUses);
        })
        .onErrorResumeNext(getCurrentUser())
        .flatMap(userEntity -> setFilesAndGenresChain(userEntity))
        .compose(ExceptionFactory.singleTransformer())
        .subscribeOn(Schedulers.computation());
  }

  @Override public Single<MarkLikedResult> markLiked(String likedId) {
    String accessToken = getAccessToken();
    // On success, the liked user's cached row is deleted, so that user drops out of
    // getCachedPicks. The id is taken from the returned match's user.
    return picksRemoteDatasource.markLiked(likedId, accessToken)
        .doOnSuccess(result -> appDatabase.userDao().deleteByUserId(result.getMatch().getUser().getId()));
  }

  @Override
  public Flowable<List<UserFileEntity>> getCashedFilesForUser(@NotNull String userId) {
    return appDatabase.userDao().getUserFiles(userId).toFlowable();
  }

  @Override
  public Flowable<List<UserGenreEntity>> getCachedGenresForUser(@NotNull String userId) {
    return appDatabase.userDao().getUserGenres(userId).toFlowable();
  }

  @Override public void saveUser(User user) throws Exception {
    // UserMapper's function is applied directly, and its checked exception is passed on to the
    // caller.
    appDatabase.userDao().upsertUser(UserMapper.toUserEntity(true,false).apply(user));
  }

  @Override public Single<UserEntity> getCurrentUser() {
    // The DAO Single is subscribed on the io scheduler.
    return appDatabase.userDao().getCurrentUser().subscribeOn(Schedulers.io());
  }

  @Override
  public Single<UserEntity> getUserById(@NotNull String userId) {
    return appDatabase.userDao().getUser(userId).subscribeOn(Schedulers.io());
  }

  @Override public int getUserLikes() {
    return preferences.getLikeUses();
  }

  @Override public UserEntity getCurrentUserSync() {
    return appDatabase.userDao().getCurrentUserSync();
  }

  @Override public void clearUserForceData() {
    appDatabase.userDao().clearForceData();
  }

  @Override public Completable removeUserFileEntity(UserFileEntity fileEntity) {
    // The delete runs when the Completable is subscribed, on the subscriber's thread, since no
    // scheduler is set.
    return Completable.fromAction(() -> appDatabase.userDao().removeUserFileEntity(fileEntity));
  }

  @Override
  public Single<List<UserFileEntity>> getAllUserFiles(@NonNull String userId) {
    return appDatabase.userDao().getAllUserFiles(userId);
  }

  @Override
  public Single<Pair<Integer, List<MatchEntity>>> getMatches(int page, int perPage) {
    String accessToken = getAccessToken();
    // Fetches one page from the server and passes it through matchesTransformer, which tags the
    // matches, stores them and pairs them with the server's total count.
    return matchesRemoteDatasource.matches(accessToken, getLanguage(), page, perPage)
        .compose(matchesTransformer(page, perPage))
        .compose(ExceptionFactory.singleTransformer());
  }

  @Override public Single<Pair<Integer, List<MatchEntity>>> getCachedMatches(int page, int perPage) {
    // Reads the cached matches stored under the key built from page and perPage. take(1) keeps
    // only the first database emission, so the stream completes and toList can emit. Each match
    // then gets its user, its genres and the user's photos through synchronous lookups; a missing
    // user leaves user null and skips the photos. The count in the pair is the size of this page,
    // not a total.
    return appDatabase.matchDao().getAllMathesWithLimit(createRangeForMatches(page, perPage))
        .take(1)
        .flatMap(Flowable::fromIterable)
        .map(item -> {
          item.user = getCashedUserSync(item.userId);
          item.genres = appDatabase.matchDao().getMatchGenresSync(item.id);
          if (item.user != null) {
            item.user.setPhotos(appDatabase.userDao().getAllUserFilesSync(item.userId));
          }

          return item;
        })
        .toList()
        .map(list -> new Pair<>(list.size(), list));
  }

  @NotNull private String createRangeForMatches(int page, int perPage) {
    // Builds the range key stored on each match; page 2 with perPage 20 gives "2-20". Locale.US
    // keeps the digits ASCII whatever the device locale is.
    return String.format(Locale.US, "%d-%d", page, perPage);
  }

  @Override public Single<Integer> getMatchesCount() {
    String accessToken = getAccessToken();
    return matchesRemoteDatasource.matchesCount(accessToken)
        .compose(ExceptionFactory.singleTransformer());
  }


  /**
   * The arguments arrive as page and perPage despite their names. They form the range key, and
   * only page 0 clears the matches cached before.
   */
  private SingleTransformer<GetMatchesResponseModel.Result, Pair<Integer, List<MatchEntity>>> matchesTransformer(int from,
      int to) {
    // updateMatchesWithRange already upserts the page tagged with its range key. For page 0 the
    // match table is then cleared, which also removes those rows, so the second upsert below puts
    // them back. Each match's user and genres are stored next, and the list is paired with the
    // server's totalCount. Example: page 0 with 20 items and a server total of 57 gives (57, 20
    // entities) and leaves only these 20 matches cached.
    return upstream -> upstream
        .flatMap(result -> Single.just(result.items)
            .map(MatchMapper.toMatchEntities())
            .map(items -> updateMatchesWithRange(items, createRangeForMatches(from, to)))
            .map(matchEntities -> {
              if (from == 0) appDatabase.matchDao().clear();
              appDatabase.matchDao().upsertMatches(matchEntities);

              // Users and genres are saved through their own DAOs so that getCachedMatches can
              // reattach them by id.
              for (MatchEntity rescueImage : matchEntities) {
                appDatabase.userDao().upsertUser(rescueImage.user);
                appDatabase.matchDao().updateMatchGenres(rescueImage.genres);
              }

              return matchEntities;
            })
            .map(items -> new Pair<>(result.totalCount, items)));
  }

  @Override public Single<List<ChatEntity>> getChatsRemote() {
    String accessToken = getAccessToken();
    // Chats are mapped to entities but not stored here; updateChats is the method that writes
    // them.
    return chatsRemoteDatasource.getChats(accessToken, getLanguage())
        .map(ChatsMapper.toChatEntities());
  }

  @NotNull @Override public Single<ChatEntity> getChatById(@NotNull String chatId) {
    String accessToken = getAccessToken();
    return chatsRemoteDatasource.getSingleChat(accessToken, chatId)
        .map(ChatsMapper.toChatEntity());
  }

  @Override public Flowable<List<ChatEntity>> getCashedChatsWithRange() {
    // Each emission of the chat list is enriched with the cached user, that user's photos and,
    // when an id is present, the last message. Users missing from the cache stay null, and the
    // entities are changed in place.
    return appDatabase.chatsDao().getAllChatsWithLimit()
        .map(items -> Stream.of(items)
            .map(item -> {
              item.user = getCashedUserSync(item.userId);
              if (item.user != null) {
                item.user.setPhotos(appDatabase.userDao().getAllUserFilesSync(item.userId));
              }
              if (item.mLastMessageId != null) {
                item.chatMessageEntity = appDatabase.chatMessagesDao().getByIdSync(item.mLastMessageId);
              }

              return item;
            }).collect(Collectors.toList()));
  }

  @Override public List<ChatEntity> getCashedChatsSync() {
    // Synchronous form of the enrichment in getCashedChatsWithRange, run on the caller's thread.
    return Stream.of(appDatabase.chatsDao().getAllSync())
        .map(item -> {
              item.user = getCashedUserSync(item.userId);
              if (item.user != null) {
                item.user.setPhotos(appDatabase.userDao().getAllUserFilesSync(item.userId));
              }
              if (item.mLastMessageId != null) {
                item.chatMessageEntity = appDatabase.chatMessagesDao().getByIdSync(item.mLastMessageId);
              }
              return item;
            }
        )
        .collect(Collectors.toList());
  }

  @Override public void saveUserChatId(@NonNull String chatId) {
    preferences.saveUserChatId(chatId);
  }

  /**
   * Synchronous user lookup, used by the match and chat enrichment to attach users by id.
   */
  @Override public UserEntity getCashedUserSync(@NonNull String userId) {
    return appDatabase.userDao().getUserSync(userId);
  }

  @Override public ChatEntity getCashedChatSync(@NonNull String chatId) {
    return appDatabase.chatsDao().getOneSync(chatId);
  }

  @Override public List<UserFileEntity> getCashedUserFilesSync(@NonNull String userId) {
    return appDatabase.userDao().getAllUserFilesSync(userId);
  }

  @Override public void setAppRated() {
    preferences.setAppRated();
  }

  /**
   * Decides whether to show the rate dialog. With no chats, it only records that chats were empty.
   * With chats and no rating yet, the first call stores the current time in seconds and shows the
   * dialog only if chats had been empty before. After that, the dialog shows again once more than
   * five days (432000 seconds) have passed, and the count restarts each time it shows.
   */
  @Override public boolean isNeedToShowRateDialog(boolean hasChats) {
    if (!hasChats) {
      preferences.setChatsEmpty(true);
      return false;
    } else {
      if (preferences.isAppRated()) {
        return false;
      }

      long timestamp = preferences.getAppRatedDialogDate();
      long currentTimeStamp = new Date().getTime() / 1000;

      // A negative stored date is treated as never set.
      if (timestamp < 0) {
        preferences.setAppRatedDialogDate(currentTimeStamp);
        if (preferences.wasChatsEmpty()) {
          preferences.setChatsEmpty(false);
          return true;
        }
        return false;
      }

      // Example: a stored time of 1000000 and a current time of 1432001 give 432001, so the dialog
      // shows and the date resets. A difference of exactly 432000 does not show it.
      if (currentTimeStamp - timestamp > 432000) { // 5 days
        preferences.setAppRatedDialogDate(currentTimeStamp);
        return true;
      }

      return false;
    }
  }

  @Override public Completable updateChats(@NonNull List<ChatEntity> chats) {
    // Syncs the chat table with a full server list: any id still in oldId after the loop belongs
    // to a chat the server no longer returned, and that chat is deleted. Example: cached a, b, c
    // and incoming b, c, d leave oldId holding a, which is removed, and then b, c, d are upserted.
    // Users and last messages are written before the chats.
    return Completable.fromAction(() -> {
          List<String> oldId = Stream.of(appDatabase.chatsDao().getAllSync())
              .map(item -> item.id)
              .toList();

          for (ChatEntity chatEntity : chats) {
            oldId.remove(chatEntity.id);
            appDatabase.userDao().upsertUser(chatEntity.user);
            if (chatEntity.chatMessageEntity != null) {
              appDatabase.chatMessagesDao().insert(chatEntity.chatMessageEntity);
            }
          }

          if (oldId.isEmpty() == false) { // perform remove deleted chats from database
            appDatabase.chatsDao().removeByIds(oldId);
          }

          appDatabase.chatsDao().upsertChats(chats);
        }
    );
  }

  @Override public Completable updateSingleChat(@NonNull ChatEntity chatEntity) {
    // Performs the same writes as updateChats for one chat, without deleting any other chats.
    return Completable.fromAction(() -> {
          appDatabase.userDao().upsertUser(chatEntity.user);
          if (chatEntity.chatMessageEntity != null) {
            appDatabase.chatMessagesDao().insert(chatEntity.chatMessageEntity);
          }
          appDatabase.chatsDao().upsertChats(chatEntity);
        }
    );
  }

  @Override public Single<Match> like(String likedId) {
    String accessToken = getAccessToken();
    // Only the inner result field of the response is returned.
    return matchesRemoteDatasource.like(likedId, accessToken)
        .map(result -> result.result)
        .compose(ExceptionFactory.singleTransformer());
  }

  @Override public Single<Boolean> reject(String rejectedId) {
    String accessToken = getAccessToken();
    return matchesRemoteDatasource.reject(rejectedId, accessToken)
        .compose(ExceptionFactory.singleTransformer());
  }

  /**
   * Sets the range key on every item in place, upserts the items and returns the same list object.
   */
  @Override public List<MatchEntity> updateMatchesWithRange(@NonNull List<MatchEntity> items,
      @NotNull String rangeValue) {
    for (MatchEntity item : items) {
      item.mRange = rangeValue;
    }
    appDatabase.matchDao().upsertMatches(items);

    return items;
  }

  @Override public Single<List<SongEntity>> getSongs() {
    return appDatabase.songDao().getSongs();
  }

  @Override public void saveSong(SongEntity... songs) {
    // Each stored song is logged. uploadSongs clears this table after a successful send.
    appDatabase.songDao().upsert(songs);

    for (SongEntity song : songs) {
      Timber.d("Song enqueued for uploading: {title: \"" + song.title + "\", artist: \"" + song.artist + "\"}");
    }
  }

  @Override public void clearSongs() {
    appDatabase.songDao().clear();
  }

  @Override public Single<SongsRequestResult> uploadSongs(SongsRequestParams params) {
    String accessToken = getAccessToken();
    // The local song table is cleared only when the response reports success; otherwise the songs
    // stay for a later upload.
    return songsRemoteDatasource.addSongs(accessToken, params)
        .doOnSuccess(response -> {
          if (response.isSuccess()) {
            clearSongs();
          }
        });
  }

  @Override public Single<List<ArtistEntity>> getArtists() {
    return appDatabase.artistDao().getArtists();
  }

  @Override public void saveArtist(ArtistEntity... artists) {
    appDatabase.artistDao().upsert(artists);
  }

  @Override  public void clearArtists() {
    appDatabase.artistDao().clear();
  }

  @Override  public Single<User> updateNotificationSettings(boolean inAppSounds,
      boolean inAppPushesMessages, boolean inAppPushesNewMatches, boolean inAppVibration) {
    NotificationRequestParams params = new NotificationRequestParams(inAppSounds, inAppPushesMessages, inAppPushesNewMatches, inAppVibration);
    // Only the notification part of the request is set, and the second value is an empty string.
    SettingsRequestParams requestParams = new SettingsRequestParams(params, "");
    String accessToken = getAccessToken();

    return settingsRemoteDatasource.updateNotificationSettings(accessToken, requestParams)
        .doOnSuccess(user -> {
              preferences.saveNotificationInAppSounds(user.getNotificationSettings().isSoundEnabled());
              preferences.saveNotificationPushMessages(user.getNotificationSettings().isMessagePushesEnabled());
              preferences.saveNotificationPushNewMatches(user.getNotificationSettings().isMatchPushesEnabled());
              preferences.saveNotificationInAppVibration(user.getNotificationSettings().isVibrationEnabled());
            }
        );
  }

  @Override public Single<Boolean> getNotificationInappSounds() {
    // fromCallable reads the preference at subscription time, so each subscriber sees the current
    // value.
    return Single.fromCallable(() -> preferences.getNotificationInAppSounds());
  }

  @Override public Single<Boolean> getNotificationInappVibration() {
    return Single.fromCallable(() -> preferences.getNotificationInAppVibration());
  }

  @Override public Single<Boolean> getNotificationPushMessages() {
    return Single.fromCallable(() -> preferences.getNotificationPushMessages());
  }

  @Override public Single<Boolean> getNotificationPushNewMatches() {
    return Single.fromCallable(() -> preferences.getNotificationPushNewMatches());
  }

  @Override
  public Single<Boolean> blockUserAndDeleteConversation(@NonNull String userId,
      @NonNull String chatId) {
    // The conversation is removed locally whenever the block request succeeds, whatever Boolean it
    // returns.
    return blockUserById(userId)
        .doOnSuccess(result -> clearConversationFromDb(userId, chatId));
  }

  @Override public void clearConversationFromDb(String userId, String chatId) {
    // Starts the deletion on the io scheduler and returns at once, so callers cannot wait for it
    // to finish. It removes the chat, its messages, and the other user along with that user's
    // genres and photos.
    Completable.fromAction(() -> {
      appDatabase.chatsDao().removeById(chatId);
      appDatabase.chatMessagesDao().clearMessages(chatId);
      appDatabase.userDao().deleteByUserId(userId);
      appDatabase.userDao().clearGenresByUserId(userId);
      appDatabase.userDao().clearPhotosByUserId(userId);
    })
        .subscribeOn(Schedulers.io())
        .subscribe();
  }

  @Override public Single<Boolean> blockUserById(@NonNull String userId) {
    // Single.just reads the token when this method runs; the request itself starts on
    // subscription.
    return Single.just(getAccessToken())
        .flatMap(accessToken -> userRemoteDatasource.blockUser(accessToken, userId));
  }

  @Override public Single<UserEntity> fetchUserById(@NonNull String userId) {
    // Uses the same toEntity call as fetchCurrentUser except for the second argument.
    return Single.just(getAccessToken())
        .flatMap(accessToken -> userRemoteDatasource.getOne(accessToken, userId))
        .map(user -> UserEntity.toEntity(user, false, -1, false));
  }

  @Override public Single<UserEntity> fetchCurrentUser() {

    // Fetches the signed-in user, copies their notification flags into preferences when present,
    // and maps the user to an entity. Nothing is written to the database here.
    return Single.just(getAccessToken())
        .flatMap(accessToken -> userRemoteDatasource.getMe(accessToken))
        .doOnSuccess(user -> {
          if (user.getNotificationSettings() != null) {
            preferences.saveNotificationPushMessages(
                user.getNotificationSettings().isMessagePushesEnabled());
            preferences.saveNotificationPushNewMatches(
                user.getNotificationSettings().isMatchPushesEnabled());
            preferences.saveNotificationInAppSounds(
                user.getNotificationSettings().isSoundEnabled());
            preferences.saveNotificationInAppVibration(
                user.getNotificationSettings().isVibrationEnabled());
          }
        })
        .map(userAsEntity -> UserEntity.toEntity(userAsEntity, true, -1, false));
  }

  @Override public boolean getFirstMatchesLaunch() {
    return preferences.getFirstMatchesLaunch();
  }

  /**
   * @param firstMatchesLaunch boolean flag responsible for knowing was or not first matches launch
   */
  @Override public void setFirstMatchesLaunch(boolean firstMatchesLaunch) {
    preferences.setFirstMatchesLaunch(firstMatchesLaunch);
  }

  @Override public void updateLastMessageForChat(ChatMessageEntity entity) {
    appDatabase.chatsDao().updateLastMessage(entity);
  }

  @Override public void saveMessage(ChatMessageEntity entity) {
    appDatabase.chatMessagesDao().insert(entity);
  }

  @Override public boolean getIsSpotifyCheckMade() {
      return preferences.isSpotifyCheckMade();
  }

  @Override public void setSpotifyCheckMade() {
    preferences.setSpotifyCheckMade();
  }

  @Override public boolean isApplicationInstalled(String uri) {
    PackageManager pm = context.getPackageManager();
    boolean installed = false;
    try {
      // The argument is looked up as a package name; NameNotFoundException means the package is
      // not installed.
      if (pm.getApplicationInfo(uri, 0) != null) {
        installed = true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      installed = false;
    }
    return installed;
  }

  @Override public boolean userIsAuthorized() {
    // An empty or missing stored token counts as signed out.
    return !TextUtils.isEmpty(preferences.getAccessToken());
  }

  @Override public void putMatchEntityToCache(@NonNull MatchEntity matchEntity) {
    // Replaces the value replayed to new subscribers of getMatchEntityCache.
    matchCacheSubject.onNext(matchEntity);
  }

  @Override public Observable<MatchEntity> getMatchEntityCache() {
    return matchCacheSubject;
  }

  private String getLanguage() {
    // Uses the device language when it appears in BuildConfig.TRANSLATION_ARRAY and falls back to
    // "en" otherwise, so the server is only asked for listed languages.
    Locale current = context.getResources().getConfiguration().locale;
    final String[] languagesArray = BuildConfig.TRANSLATION_ARRAY;
    ArrayList<String> languages = new ArrayList<>(Arrays.asList(languagesArray));
    return languages.contains(current.getLanguage()) ? current.getLanguage() : "en";
  }

  @Override
  public Single<ChatEntity> markAsRead(String chatId) {
    String accessToken = getAccessToken();
    return chatsRemoteDatasource.markChatAsRead(accessToken, chatId, getLanguage())
        .map(ChatsMapper.toChatEntity());
  }

  @Override
  public void updateUnreadCount(ChatEntity chatEntity) {
    appDatabase.chatsDao().updateUnreadCount(chatEntity);
  }

  @Override
  public Single<Pair<List<ChatMessageEntity>, Boolean>> listMessages(String chatId, String offsetId) {
    String accessToken = getAccessToken();
    // The repository passes itself to the datasource. When the mapped pair carries a has-more
    // flag, it is stored on the chat row as 1 or 0, which getCachedMessagesByChatID turns back
    // into a Boolean.
    return chatsRemoteDatasource.getMessages(accessToken, chatId, offsetId, this)
        .map(ChatMessagesMapper.toChatMessageEntities())
        .map(pair -> {
          if (pair!= null && pair.second != null) {
            appDatabase.chatsDao().updateHasMoreMark(pair.second ? 1 : 0, chatId);
          }
          return pair;
        });
  }

  @Override
  @NotNull
  public Single<ChatMessageEntity> sendMessage(@NotNull String chatId, @NotNull String text, boolean updateDatabase) {
    String accessToken = getAccessToken();
    // The repository and the updateDatabase flag are handed to the datasource; here the reply is
    // only mapped to an entity.
    return chatsRemoteDatasource.sendMessage(accessToken, chatId, text, this, updateDatabase)
        .map(ChatMessagesMapper.toChatMessageEntity())
      ;
  }

  @Override
  public void addChatMessage(ChatMessageEntity messageEntity) {
    appDatabase.chatMessagesDao().insert(messageEntity);
  }

  /**
   * The Boolean in each pair is true when the chat row's hasMore value is above 0, the value that
   * listMessages writes.
   */
  @Override
  public Flowable<Pair<List<ChatMessageEntity>, Boolean>> getCachedMessagesByChatID(String chatId) {
    // combineLatest pairs the latest message list with the latest chat emission. A new pair is
    // emitted whenever either source emits, once both have emitted at least once.
    return Flowable.combineLatest(
        appDatabase.chatMessagesDao().getByChatId(chatId),
            appDatabase.chatsDao().getOne(chatId),
            (list, chatEntity) -> new Pair<>(list, chatEntity.hasMore > 0)
    );
  }

  @Override
  public Flowable<String> getMatchDescription(String chatId) {
    // Emits the description again each time the chat row's Flowable emits.
    return appDatabase.chatsDao().getOne(chatId)
        .map(entity -> entity.matchDescription);
  }

  @Override
  public void updateChatMessages(List<ChatMessageEntity> chatMessageEntities) {
    appDatabase.chatMessagesDao().insert(chatMessageEntities);
  }


}
