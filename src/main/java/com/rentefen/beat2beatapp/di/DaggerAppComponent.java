/*
 * Builds the app's object graph with Dagger and fills the fields of activities, services, a
 * broadcast receiver, a worker and the messaging class. The Builder gathers three modules, the
 * constructor links one caching provider per binding, and each inject overload hands a target to a
 * private helper that reads the providers it needs. Context sits at the root of the graph. The
 * Repository is fed by preferences, the database and seven remote datasources, and the use cases
 * and socket manager are built on top of the Repository. Nothing is created until a provider's
 * get() is first called, and from then on the component returns that same object.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.rentefen.beat2beatapp.data.AppDatabase;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.auth.AuthApi;
import com.rentefen.beat2beatapp.data.external.auth.AuthRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.chats.ChatsApi;
import com.rentefen.beat2beatapp.data.external.chats.ChatsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.matches.MatchesApi;
import com.rentefen.beat2beatapp.data.external.matches.MatchesRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.picks.PicksApi;
import com.rentefen.beat2beatapp.data.external.picks.PicksRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.settings.SettingsApi;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.songs.SongsApi;
import com.rentefen.beat2beatapp.data.external.songs.SongsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.users.UserApi;
import com.rentefen.beat2beatapp.data.external.users.UserRemoteDatasource;
import com.rentefen.beat2beatapp.data.internal.Preferences;
import com.rentefen.beat2beatapp.domain.ResourceProvider;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.main.MainUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;
import com.rentefen.beat2beatapp.domain.settings.ActivationUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.domain.songs.UploadSongsWorker;
import com.rentefen.beat2beatapp.domain.songs.UploadSongsWorker_MembersInjector;
import com.rentefen.beat2beatapp.services.FirebaseMessaging;
import com.rentefen.beat2beatapp.services.FirebaseMessaging_MembersInjector;
import com.rentefen.beat2beatapp.services.music_tracker.MusicBroadcastReceiver;
import com.rentefen.beat2beatapp.services.music_tracker.MusicBroadcastReceiver_MembersInjector;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService_MembersInjector;
import com.rentefen.beat2beatapp.sockets.SocketManager;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.musicmates.MusicMatesActivity;
import com.rentefen.beat2beatapp.ui.musicmates.MusicMatesActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.profile.ProfileNotificationActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileNotificationActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.profile.ProfileSettingsActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileSettingsActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.splash.SplashActivity;
import com.rentefen.beat2beatapp.ui.splash.SplashActivity_MembersInjector;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity_MembersInjector;
import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.gson.Gson;
import com.patloew.rxlocation.RxLocation;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Shares objects only among injections made through the same instance. Two instances built from
 * the Builder hold two Repositories, two databases, two socket managers and so on.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Kept in a field so the SettingsActivity helper can ask the module for an image tracker on each
   * injection, outside the provider chain.
   */
  private final DataModule dataModule;

  /**
   * Every provider field is assigned exactly once, in initialize, and is not reassigned. Each
   * wraps a module factory in DoubleCheck, so the field hands back one cached object per
   * component.
   */
  private Provider<Context> provideContextProvider;

  private Provider<Preferences> providePreferencesProvider;

  private Provider<AppDatabase> provideRoomDatabaseProvider;

  private Provider<AuthApi> provideFeedApiProvider;

  private Provider<AuthRemoteDatasource> provideAuthRemoteDatasourceProvider;

  private Provider<PicksApi> providePicksApiProvider;

  private Provider<PicksRemoteDatasource> providePicksRemoteDatasourceProvider;

  private Provider<SettingsApi> provideSettingsApiProvider;

  private Provider<SettingsRemoteDatasource> provideSettingsRemoteDatasourceProvider;

  private Provider<MatchesApi> provideMatchesApiProvider;

  private Provider<MatchesRemoteDatasource> provideMatchesRemoteDatasourceProvider;

  private Provider<SongsApi> provideSongsApiProvider;

  private Provider<SongsRemoteDatasource> provideSongsRemoteDatasourceProvider;

  private Provider<ChatsApi> provideChatsApiProvider;

  private Provider<ChatsRemoteDatasource> provideChatsRemoteDatasourceProvider;

  private Provider<UserApi> provideUserApiProvider;

  private Provider<UserRemoteDatasource> provideUserRemoteDatasourceProvider;

  /**
   * The widest node: its factory takes ten providers (Context, Preferences, AppDatabase and the
   * seven remote datasources). Nearly every injection helper starts by calling get() on it.
   */
  private Provider<Repository> provideRepositoryProvider;

  private Provider<ProfileSettingsUseCase> provideSettingsUseCaseProvider;

  private Provider<ResourceProvider> resourceProvider;

  private Provider<GenreUseCase> provideGenreUseCaseProvider;

  /**
   * Built from the Repository and Preferences. The one instance is shared by MatchesUseCase,
   * ChatsUseCase, SettingsActivity and ProfileSettingsActivity.
   */
  private Provider<SocketManager> provideSocketManagerProvider;

  /**
   * Its factory takes only the module, so creating it never pulls in the Repository or any other
   * binding.
   */
  private Provider<MusicMattesUseCase> provideMusicMattesUseCaseProvider;

  private Provider<ActivationUseCase> provideActivationUseCaseProvider;

  private Provider<MainUseCase> provideMainUseCaseProvider;

  private Provider<MatchesUseCase> provideMatchesUseCaseProvider;

  /**
   * Comes from LocationModule rather than DataModule and is consumed only by SongsUseCase.
   */
  private Provider<RxLocation> provideRxLocationProvider;

  private Provider<SongsUseCase> provideSongsUseCaseProvider;

  private Provider<ChatsUseCase> provideChatsUseCaseProvider;

  private Provider<LikesUseCase> provideLikesUseCaseProvider;

  private Provider<TopPicksUseCase> provideTopPicksUseCaseProvider;

  /**
   * Read only when FirebaseMessaging is injected, so it stays uncreated until then.
   */
  private Provider<Gson> provideGsonProvider;

  /**
   * Private, so Builder.build is the only way in. dataModule is stored before initialize runs,
   * because only the image tracker path reads it later.
   */
  private DaggerAppComponent(AppModule appModuleParam, DataModule dataModuleParam,
      LocationModule locationModuleParam) {
    this.dataModule = dataModuleParam;
    initialize(appModuleParam, dataModuleParam, locationModuleParam);

  }

  /**
   * Callers must at least supply an AppModule before calling build(). The other two modules are
   * optional.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Links factories into providers without creating any app object: each factory only keeps its
   * module and the providers it was given.
   */
  private void initialize(final AppModule appModuleParam, final DataModule dataModuleParam,
      final LocationModule locationModuleParam) {
    // Order matters here. Each factory receives provider fields by value, so a field must be
    // assigned before any later line passes it on. For example, moving the Repository line above
    // the datasource lines would give its factory null providers, and the first get() would fail.
    this.provideContextProvider = DoubleCheck.provider(AppModule_ProvideContextFactory.create(appModuleParam));
    // DoubleCheck.provider calls the factory on the first get() and returns that result on every
    // later get(). It locks, so two threads racing on the first call still end up with one object.
    this.providePreferencesProvider = DoubleCheck.provider(DataModule_ProvidePreferencesFactory.create(dataModuleParam, provideContextProvider));
    this.provideRoomDatabaseProvider = DoubleCheck.provider(DataModule_ProvideRoomDatabaseFactory.create(dataModuleParam, provideContextProvider));
    // Each API provider is paired with the datasource on the next line that wraps it. The Auth
    // datasource is the only one whose API field is named differently (provideFeedApiProvider).
    this.provideFeedApiProvider = DoubleCheck.provider(DataModule_ProvideFeedApiFactory.create(dataModuleParam));
    this.provideAuthRemoteDatasourceProvider = DoubleCheck.provider(DataModule_ProvideAuthRemoteDatasourceFactory.create(dataModuleParam, provideFeedApiProvider));
    this.providePicksApiProvider = DoubleCheck.provider(DataModule_ProvidePicksApiFactory.create(dataModuleParam));
    this.providePicksRemoteDatasourceProvider = DoubleCheck.provider(DataModule_ProvidePicksRemoteDatasourceFactory.create(dataModuleParam, providePicksApiProvider));
    this.provideSettingsApiProvider = DoubleCheck.provider(DataModule_ProvideSettingsApiFactory.create(dataModuleParam));
    this.provideSettingsRemoteDatasourceProvider = DoubleCheck.provider(DataModule_ProvideSettingsRemoteDatasourceFactory.create(dataModuleParam, provideSettingsApiProvider));
    this.provideMatchesApiProvider = DoubleCheck.provider(DataModule_ProvideMatchesApiFactory.create(dataModuleParam));
    this.provideMatchesRemoteDatasourceProvider = DoubleCheck.provider(DataModule_ProvideMatchesRemoteDatasourceFactory.create(dataModuleParam, provideMatchesApiProvider));
    this.provideSongsApiProvider = DoubleCheck.provider(DataModule_ProvideSongsApiFactory.create(dataModuleParam));
    this.provideSongsRemoteDatasourceProvider = DoubleCheck.provider(DataModule_ProvideSongsRemoteDatasourceFactory.create(dataModuleParam, provideSongsApiProvider));
    this.provideChatsApiProvider = DoubleCheck.provider(DataModule_ProvideChatsApiFactory.create(dataModuleParam));
    this.provideChatsRemoteDatasourceProvider = DoubleCheck.provider(DataModule_ProvideChatsRemoteDatasourceFactory.create(dataModuleParam, provideChatsApiProvider));
    this.provideUserApiProvider = DoubleCheck.provider(DataModule_ProvideUserApiFactory.create(dataModuleParam));
    this.provideUserRemoteDatasourceProvider = DoubleCheck.provider(DataModule_ProvideUserRemoteDatasourceFactory.create(dataModuleParam, provideUserApiProvider));
    // Traced example: if the first call into the component is inject(SplashActivity), this
    // provider's get() creates Context, Preferences and AppDatabase, then seven APIs and their
    // seven datasources, and finally the Repository. That makes seventeen objects, and all later
    // injections reuse them.
    this.provideRepositoryProvider = DoubleCheck.provider(DataModule_ProvideRepositoryFactory.create(dataModuleParam, provideContextProvider, providePreferencesProvider, provideRoomDatabaseProvider, provideAuthRemoteDatasourceProvider, providePicksRemoteDatasourceProvider, provideSettingsRemoteDatasourceProvider, provideMatchesRemoteDatasourceProvider, provideSongsRemoteDatasourceProvider, provideChatsRemoteDatasourceProvider, provideUserRemoteDatasourceProvider));
    this.provideSettingsUseCaseProvider = DoubleCheck.provider(DataModule_ProvideSettingsUseCaseFactory.create(dataModuleParam, provideRepositoryProvider));
    // Depends on Context alone, not on the Repository, so it can be created without touching the
    // network or database bindings.
    this.resourceProvider = DoubleCheck.provider(DataModule_ResourceProviderFactory.create(dataModuleParam, provideContextProvider));
    this.provideGenreUseCaseProvider = DoubleCheck.provider(DataModule_ProvideGenreUseCaseFactory.create(dataModuleParam, provideRepositoryProvider));
    this.provideSocketManagerProvider = DoubleCheck.provider(DataModule_ProvideSocketManagerFactory.create(dataModuleParam, provideRepositoryProvider, providePreferencesProvider));
    this.provideMusicMattesUseCaseProvider = DoubleCheck.provider(DataModule_ProvideMusicMattesUseCaseFactory.create(dataModuleParam));
    // Combines the Repository with three other use cases. Its first get() therefore also creates
    // the settings, genre and music-mates use cases if they do not exist yet.
    this.provideActivationUseCaseProvider = DoubleCheck.provider(DataModule_ProvideActivationUseCaseFactory.create(dataModuleParam, provideRepositoryProvider, provideSettingsUseCaseProvider, provideGenreUseCaseProvider, provideMusicMattesUseCaseProvider));
    this.provideMainUseCaseProvider = DoubleCheck.provider(DataModule_ProvideMainUseCaseFactory.create(dataModuleParam, provideRepositoryProvider));
    // Matches and chats both depend on the socket manager, so whichever is requested first creates
    // it and the other reuses it.
    this.provideMatchesUseCaseProvider = DoubleCheck.provider(DataModule_ProvideMatchesUseCaseFactory.create(dataModuleParam, provideRepositoryProvider, provideSocketManagerProvider));
    this.provideRxLocationProvider = DoubleCheck.provider(LocationModule_ProvideRxLocationFactory.create(locationModuleParam, provideContextProvider));
    // The first get() here also creates the RxLocation object through LocationModule, so every
    // place that receives SongsUseCase shares one location source.
    this.provideSongsUseCaseProvider = DoubleCheck.provider(DataModule_ProvideSongsUseCaseFactory.create(dataModuleParam, provideRepositoryProvider, provideContextProvider, provideRxLocationProvider));
    this.provideChatsUseCaseProvider = DoubleCheck.provider(DataModule_ProvideChatsUseCaseFactory.create(dataModuleParam, provideRepositoryProvider, provideSocketManagerProvider));
    this.provideLikesUseCaseProvider = DoubleCheck.provider(DataModule_ProvideLikesUseCaseFactory.create(dataModuleParam, provideRepositoryProvider));
    this.provideTopPicksUseCaseProvider = DoubleCheck.provider(DataModule_ProvideTopPicksUseCaseFactory.create(dataModuleParam, provideRepositoryProvider));
    this.provideGsonProvider = DoubleCheck.provider(DataModule_ProvideGsonFactory.create(dataModuleParam));
  }

  @Override
  public Context context() {
    // Returns the single Context from AppModule. A first call here is enough to run AppModule's
    // factory.
    return provideContextProvider.get();
  }

  /**
   * Java chooses the overload by the argument's static type, so the target must be passed as its
   * concrete class for the matching helper to run.
   */
  @Override
  public void inject(TutorialActivity tutorialActivity) {
    injectTutorialActivity(tutorialActivity);
  }

  @Override
  public void inject(SettingsActivity settingsActivity) {
    injectSettingsActivity(settingsActivity);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    injectSplashActivity(splashActivity);
  }

  @Override
  public void inject(GenreActivity genreActivity) {
    injectGenreActivity(genreActivity);
  }

  @Override
  public void inject(MusicMatesActivity musicMatesActivity) {
    injectMusicMatesActivity(musicMatesActivity);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    injectMainActivity(mainActivity);
  }

  @Override
  public void inject(ProfileActivity profileActivity) {
    injectProfileActivity(profileActivity);
  }

  @Override
  public void inject(TopPicksActivity topPicksActivity) {
    injectTopPicksActivity(topPicksActivity);
  }

  @Override
  public void inject(ProfileSettingsActivity profileSettingsActivity) {
    injectProfileSettingsActivity(profileSettingsActivity);
  }

  @Override
  public void inject(MusicTrackerService musicTrackerService) {
    injectMusicTrackerService(musicTrackerService);
  }

  @Override
  public void inject(MusicBroadcastReceiver musicBroadcastReceiver) {
    injectMusicBroadcastReceiver(musicBroadcastReceiver);
  }

  @Override
  public void inject(UploadSongsWorker uploadSongsWorker) {
    injectUploadSongsWorker(uploadSongsWorker);
  }

  @Override
  public void inject(ProfileNotificationActivity profileNotificationActivity) {
    injectProfileNotificationActivity(profileNotificationActivity);
  }

  @Override
  public void inject(FirebaseMessaging firebaseMessaging) {
    injectFirebaseMessaging(firebaseMessaging);
  }

  @Override
  public void inject(ChatActivity chatActivity) {
    injectChatActivity(chatActivity);
  }

  @Override
  public void inject(MatchesActivity matchesActivity) {
    injectMatchesActivity(matchesActivity);
  }

  /**
   * Each helper sets fields on the given instance in the order listed and returns the same object.
   * The inject overloads ignore that return value, which the annotation allows.
   */
  @CanIgnoreReturnValue
  private TutorialActivity injectTutorialActivity(TutorialActivity instance) {
    TutorialActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    TutorialActivity_MembersInjector.injectProfileSettingsUseCase(instance, provideSettingsUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SettingsActivity injectSettingsActivity(SettingsActivity instance) {
    // Several activities get their repository through TrackingServiceActivity's injector:
    // Settings, Genre, MusicMates, Main, Profile, TopPicks, ProfileSettings, Chat and Matches.
    // Splash, Tutorial, ProfileNotification and FirebaseMessaging use their own injectors instead.
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    SettingsActivity_MembersInjector.injectResourceProvider(instance, resourceProvider.get());
    SettingsActivity_MembersInjector.injectSettingsUseCase(instance, provideSettingsUseCaseProvider.get());
    SettingsActivity_MembersInjector.injectProfileGenreUseCase(instance, provideGenreUseCaseProvider.get());
    // This value does not pass through a cached provider: the module method is called again on
    // every SettingsActivity injection.
    SettingsActivity_MembersInjector.injectImageTracker(instance, DataModule_ProvideImageTrackerFactory.provideImageTracker(dataModule));
    SettingsActivity_MembersInjector.injectSocketManager(instance, provideSocketManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private SplashActivity injectSplashActivity(SplashActivity instance) {
    // The repository is the splash screen's only dependency, yet this single get() can create the
    // whole data layer when it is the first injection.
    SplashActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private GenreActivity injectGenreActivity(GenreActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    GenreActivity_MembersInjector.injectGenreUseCase(instance, provideGenreUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MusicMatesActivity injectMusicMatesActivity(MusicMatesActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    // The activation use case is requested before its own dependencies are, so its get() creates
    // the music-mates and settings use cases. The next two lines then receive those same objects.
    MusicMatesActivity_MembersInjector.injectActivationUseCase(instance, provideActivationUseCaseProvider.get());
    MusicMatesActivity_MembersInjector.injectMusicMattesUseCase(instance, provideMusicMattesUseCaseProvider.get());
    MusicMatesActivity_MembersInjector.injectProfileSettingsUseCase(instance, provideSettingsUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MainActivity injectMainActivity(MainActivity instance) {
    // Injecting MainActivity touches five use cases. On a first run this creates the socket
    // manager (through matches) and the location source (through songs).
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    MainActivity_MembersInjector.injectMainUseCase(instance, provideMainUseCaseProvider.get());
    MainActivity_MembersInjector.injectMatchesUseCase(instance, provideMatchesUseCaseProvider.get());
    MainActivity_MembersInjector.injectSongsUseCase(instance, provideSongsUseCaseProvider.get());
    MainActivity_MembersInjector.injectChatsUseCase(instance, provideChatsUseCaseProvider.get());
    MainActivity_MembersInjector.injectMLikesUseCase(instance, provideLikesUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProfileActivity injectProfileActivity(ProfileActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    ProfileActivity_MembersInjector.injectGenreUseCase(instance, provideGenreUseCaseProvider.get());
    // Shares the likes, matches and top-picks use cases with MainActivity and TopPicksActivity, so
    // state held in them is seen by all three screens.
    ProfileActivity_MembersInjector.injectTopPicksUseCase(instance, provideTopPicksUseCaseProvider.get());
    ProfileActivity_MembersInjector.injectMatchesUseCase(instance, provideMatchesUseCaseProvider.get());
    ProfileActivity_MembersInjector.injectLikeUseCase(instance, provideLikesUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private TopPicksActivity injectTopPicksActivity(TopPicksActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    TopPicksActivity_MembersInjector.injectTopPicksUseCase(instance, provideTopPicksUseCaseProvider.get());
    TopPicksActivity_MembersInjector.injectMLikesUseCase(instance, provideLikesUseCaseProvider.get());
    TopPicksActivity_MembersInjector.injectMSongsUseCase(instance, provideSongsUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProfileSettingsActivity injectProfileSettingsActivity(ProfileSettingsActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    // The socket manager set here is the same object held inside the matches and chats use cases.
    ProfileSettingsActivity_MembersInjector.injectMattesUseCase(instance, provideMusicMattesUseCaseProvider.get());
    ProfileSettingsActivity_MembersInjector.injectProfileSettingsUseCase(instance, provideSettingsUseCaseProvider.get());
    ProfileSettingsActivity_MembersInjector.injectSocketManager(instance, provideSocketManagerProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MusicTrackerService injectMusicTrackerService(MusicTrackerService instance) {
    // The tracker service, the broadcast receiver and the upload worker all receive the
    // SongsUseCase object that the activities use, as long as they come from the same component.
    MusicTrackerService_MembersInjector.injectSongsUseCase(instance, provideSongsUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MusicBroadcastReceiver injectMusicBroadcastReceiver(MusicBroadcastReceiver instance) {
    MusicBroadcastReceiver_MembersInjector.injectSongsUseCase(instance, provideSongsUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private UploadSongsWorker injectUploadSongsWorker(UploadSongsWorker instance) {
    UploadSongsWorker_MembersInjector.injectSongsUseCase(instance, provideSongsUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ProfileNotificationActivity injectProfileNotificationActivity(
      ProfileNotificationActivity instance) {
    // Sets only the repository and does not go through TrackingServiceActivity's injector.
    ProfileNotificationActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private FirebaseMessaging injectFirebaseMessaging(FirebaseMessaging instance) {
    FirebaseMessaging_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    // The Preferences object set here is the same one the Repository and the socket manager were
    // built with.
    FirebaseMessaging_MembersInjector.injectPreferences(instance, providePreferencesProvider.get());
    FirebaseMessaging_MembersInjector.injectGson(instance, provideGsonProvider.get());
    FirebaseMessaging_MembersInjector.injectChatsUseCase(instance, provideChatsUseCaseProvider.get());
    FirebaseMessaging_MembersInjector.injectMatchesUseCase(instance, provideMatchesUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private ChatActivity injectChatActivity(ChatActivity instance) {
    // Chat and matches use cases are created together if needed, and both share the one socket
    // manager.
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    ChatActivity_MembersInjector.injectChatsUseCase(instance, provideChatsUseCaseProvider.get());
    ChatActivity_MembersInjector.injectMatchesUseCase(instance, provideMatchesUseCaseProvider.get());
    return instance;
  }

  @CanIgnoreReturnValue
  private MatchesActivity injectMatchesActivity(MatchesActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, provideRepositoryProvider.get());
    MatchesActivity_MembersInjector.injectMatchesUseCase(instance, provideMatchesUseCaseProvider.get());
    return instance;
  }

  /**
   * Collects the modules before the component exists. Each setter returns the builder so calls can
   * be chained in any order.
   */
  public static final class Builder {
    private AppModule appModule;

    private DataModule dataModule;

    private LocationModule locationModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      // Passing null throws a NullPointerException at once, so a missing module shows up here
      // rather than later in build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder dataModule(DataModule dataModule) {
      this.dataModule = Preconditions.checkNotNull(dataModule);
      return this;
    }

    public Builder locationModule(LocationModule locationModule) {
      this.locationModule = Preconditions.checkNotNull(locationModule);
      return this;
    }

    /**
     * appModule must have been set, or checkBuilderRequirement throws an IllegalStateException
     * naming AppModule. The other two modules fall back to no-argument instances.
     */
    public AppComponent build() {
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      if (dataModule == null) {
        // The default is stored back into the builder. A second build() therefore reuses this same
        // module object but creates a fresh component with its own providers and cached objects.
        this.dataModule = new DataModule();
      }
      if (locationModule == null) {
        this.locationModule = new LocationModule();
      }
      return new DaggerAppComponent(appModule, dataModule, locationModule);
    }
  }
}
