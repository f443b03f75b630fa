/*
 * Dagger module that declares how the data and domain objects are built: the Room database,
 * preferences, Gson, the Retrofit API interfaces, the remote datasources that wrap them, one
 * Repository combining these, and the use cases on top of it. Dependencies flow upward: each API
 * feeds its remote datasource, and all datasources plus Preferences and AppDatabase feed
 * DefaultRepository. The use cases and SocketManager then take the Repository. Every provider
 * except the ImageTracker one is @Singleton, so consumers within one component share instances,
 * and Dagger orders the calls from the parameter lists rather than from method order.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Room;

import com.rentefen.beat2beatapp.data.AppDatabase;
import com.rentefen.beat2beatapp.data.DefaultRepository;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.ApiFactory;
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
import com.rentefen.beat2beatapp.domain.profile.ProfileUseCase;
import com.rentefen.beat2beatapp.domain.settings.ActivationUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.presentation.settings.ImageTracker;
import com.rentefen.beat2beatapp.sockets.SocketManager;
import com.google.gson.Gson;
import com.patloew.rxlocation.RxLocation;

import dagger.Provides;

import javax.inject.Singleton;

/**
 * Package-private, so only code in this package, such as the factories beside it, can call these
 * providers. No provider calls another directly; each gets its inputs as parameters.
 */
@dagger.Module
class DataModule {

    @Provides
    @Singleton
    Preferences providePreferences(@NonNull Context context) {
        // One instance, shared by DefaultRepository and SocketManager.
        return new Preferences(context);
    }

    @Provides
    @Singleton
    Gson provideGson() {
        return new Gson();
    }

    @Provides
    @Singleton
    Repository provideRepository(@NonNull Context context,
                                 @NonNull Preferences preferences,
                                 @NonNull AppDatabase appDatabase,
                                 @NonNull AuthRemoteDatasource authRemoteDatasource,
                                 @NonNull PicksRemoteDatasource picksRemoteDatasource,
                                 @NonNull SettingsRemoteDatasource settingsRemoteDatasource,
                                 @NonNull MatchesRemoteDatasource matchesRemoteDatasource,
                                 @NonNull SongsRemoteDatasource songsRemoteDatasource,
                                 @NonNull ChatsRemoteDatasource chatsRemoteDatasource,
                                 @NonNull UserRemoteDatasource userRemoteDatasource) {
        // DefaultRepository is bound to the Repository interface, so consumers depend only on the
        // interface. It takes all seven remote datasources plus Preferences and the database,
        // which makes it the one object through which the use cases here reach network and local
        // storage.
        return new DefaultRepository(context,
                preferences,
                appDatabase,
                authRemoteDatasource,
                picksRemoteDatasource,
                settingsRemoteDatasource,
                matchesRemoteDatasource,
                songsRemoteDatasource,
                chatsRemoteDatasource,
                userRemoteDatasource);
    }

    @Provides
    @Singleton
    AuthApi provideFeedApi() {
        // Each API provider asks ApiFactory.retrofit() for a Retrofit instance and lets create()
        // build an implementation of the interface's annotated methods. @Singleton keeps one
        // implementation per interface.
        return ApiFactory.retrofit().create(AuthApi.class);
    }

    @Provides
    @Singleton
    MatchesApi provideMatchesApi() {
        return ApiFactory.retrofit().create(MatchesApi.class);
    }

    @Provides
    @Singleton
    PicksApi providePicksApi() {
        return ApiFactory.retrofit().create(PicksApi.class);
    }

    @Provides
    @Singleton
    ChatsApi provideChatsApi() {
        return ApiFactory.retrofit().create(ChatsApi.class);
    }

    @Provides
    @Singleton
    ChatsRemoteDatasource provideChatsRemoteDatasource(@NonNull ChatsApi chatsApi) {
        // Each datasource provider follows this shape: it wraps the singleton API implementation,
        // so the Repository talks to the datasource rather than to Retrofit directly.
        return new ChatsRemoteDatasource(chatsApi);
    }

    @Provides
    @Singleton
    AuthRemoteDatasource provideAuthRemoteDatasource(@NonNull AuthApi authApi) {
        return new AuthRemoteDatasource(authApi);
    }

    @Provides
    @Singleton
    PicksRemoteDatasource providePicksRemoteDatasource(@NonNull PicksApi picksApi) {
        return new PicksRemoteDatasource(picksApi);
    }

    @Provides
    @Singleton
    SettingsApi provideSettingsApi() {
        return ApiFactory.retrofit().create(SettingsApi.class);
    }

    @Provides
    @Singleton
    SettingsRemoteDatasource provideSettingsRemoteDatasource(@NonNull SettingsApi feedApi) {
        // Wraps the SettingsApi singleton produced by provideSettingsApi.
        return new SettingsRemoteDatasource(feedApi);
    }

    @Provides
    @Singleton
    SongsApi provideSongsApi() {
        return ApiFactory.retrofit().create(SongsApi.class);
    }

    @Provides
    @Singleton
    SongsRemoteDatasource provideSongsRemoteDatasource(@NonNull SongsApi songsApi) {
        return new SongsRemoteDatasource(songsApi);
    }

    @Provides
    @Singleton
    ResourceProvider resourceProvider(@NonNull Context context) {
        return new ResourceProvider(context);
    }

    @Provides
    @Singleton
    AppDatabase provideRoomDatabase(@NonNull Context context) {
        // Opens or creates the Room database named "b2b". With fallbackToDestructiveMigration, if
        // the stored schema version differs and no migration is registered, Room drops and
        // recreates the tables, so local rows are lost rather than the open failing.
        return Room.databaseBuilder(context, AppDatabase.class, "b2b")
                .fallbackToDestructiveMigration()
                .build();
    }

    @Provides
    @Singleton
    ProfileSettingsUseCase provideSettingsUseCase(@NonNull Repository repository) {
        return new ProfileSettingsUseCase(repository);
    }

    @Provides
    ImageTracker provideImageTracker() {
        return new ImageTracker();
    }

    @Provides
    @Singleton
    GenreUseCase provideGenreUseCase(@NonNull Repository repository) {
        return new GenreUseCase(repository);
    }

    @Provides
    @Singleton
    MusicMattesUseCase provideMusicMattesUseCase() {
        // Takes no dependencies but is still a singleton, so ActivationUseCase and any other
        // consumer see the same instance.
        return new MusicMattesUseCase();
    }

    @Provides
    @Singleton
    ActivationUseCase provideActivationUseCase(@NonNull Repository repository,
                                               ProfileSettingsUseCase psuc,
                                               GenreUseCase guc,
                                               MusicMattesUseCase mmuc) {
        // Composed from three other use cases. Because those are singletons, it holds the same
        // ProfileSettingsUseCase, GenreUseCase and MusicMattesUseCase objects that other classes
        // receive.
        return new ActivationUseCase(repository, psuc, guc, mmuc);
    }

    @Provides
    @Singleton
    MainUseCase provideMainUseCase(@NonNull Repository repository) {
        return new MainUseCase(repository);
    }

    @Provides
    @Singleton
    ProfileUseCase provideProfileUseCase(@NonNull Repository repository) {
        return new ProfileUseCase(repository);
    }

    @Provides
    @Singleton
    TopPicksUseCase provideTopPicksUseCase(@NonNull Repository repository) {
        return new TopPicksUseCase(repository);
    }

    @Provides
    @Singleton
    MatchesRemoteDatasource provideMatchesRemoteDatasource(@NonNull MatchesApi matchesApi) {
        return new MatchesRemoteDatasource(matchesApi);
    }

    @Provides
    @Singleton
    SongsUseCase provideSongsUseCase(@NonNull Repository repository,
                                     @NonNull Context context,
                                     @NonNull RxLocation rxLocation) {
        // Context and RxLocation are not produced in this module, so the component must bind them
        // for the graph to build.
        return new SongsUseCase(repository, context, rxLocation);
    }

    @Provides
    @Singleton
    LikesUseCase provideLikesUseCase(@NonNull Repository repository) {
        return new LikesUseCase(repository);
    }

    @Provides
    @Singleton
    UserApi provideUserApi() {
        return ApiFactory.retrofit().create(UserApi.class);
    }

    @Provides
    @Singleton
    UserRemoteDatasource provideUserRemoteDatasource(@NonNull UserApi userApi) {
        return new UserRemoteDatasource(userApi);
    }

    @Provides
    @Singleton
    MatchesUseCase provideMatchesUseCase(@NonNull Repository repository,
                                         @NonNull SocketManager socketManager) {
        // MatchesUseCase and ChatsUseCase both receive the single SocketManager and so share one
        // socket object.
        return new MatchesUseCase(repository, socketManager);
    }

    @Provides
    @Singleton
    ChatsUseCase provideChatsUseCase(@NonNull Repository repository,
                                     @NonNull SocketManager socketManager) {
        return new ChatsUseCase(repository, socketManager);
    }

    @Provides
    @Singleton
    SocketManager provideSocketManager(@NonNull Repository repository,
                                       @NonNull Preferences preferences) {
        // The constructor takes preferences first and then the repository, the reverse of this
        // method's parameters. SocketManager depends on Repository but Repository does not depend
        // on it, so there is no cycle.
        return new SocketManager(preferences, repository);
    }
}
