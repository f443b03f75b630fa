/*
 * Assembles the Repository from ten collaborators: an Android Context, Preferences, the
 * AppDatabase and seven remote datasources covering auth, picks, settings, matches, songs, chats
 * and users. Each collaborator comes through its own Provider, held in a field and resolved only
 * inside get(), which passes all ten to DataModule.provideRepository. The factory stores no
 * Repository, so every get() resolves all ten providers and calls the module method again. The
 * constructor, create() and the static provideRepository all take their arguments in one fixed
 * order, so adding or reordering a dependency means changing all three together with the module
 * method.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.rentefen.beat2beatapp.data.AppDatabase;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.auth.AuthRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.chats.ChatsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.matches.MatchesRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.picks.PicksRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.songs.SongsRemoteDatasource;
import com.rentefen.beat2beatapp.data.external.users.UserRemoteDatasource;
import com.rentefen.beat2beatapp.data.internal.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideRepositoryFactory implements Factory<Repository> {
  /**
   * Module whose provideRepository method builds the Repository; this class only gathers the
   * arguments for it.
   */
  private final DataModule module;

  /**
   * Each provider field below stays unresolved until get(), so building this factory calls none of
   * the providers.
   */
  private final Provider<Context> contextProvider;

  private final Provider<Preferences> preferencesProvider;

  private final Provider<AppDatabase> appDatabaseProvider;

  private final Provider<AuthRemoteDatasource> authRemoteDatasourceProvider;

  private final Provider<PicksRemoteDatasource> picksRemoteDatasourceProvider;

  private final Provider<SettingsRemoteDatasource> settingsRemoteDatasourceProvider;

  private final Provider<MatchesRemoteDatasource> matchesRemoteDatasourceProvider;

  private final Provider<SongsRemoteDatasource> songsRemoteDatasourceProvider;

  private final Provider<ChatsRemoteDatasource> chatsRemoteDatasourceProvider;

  private final Provider<UserRemoteDatasource> userRemoteDatasourceProvider;

  /**
   * Only stores the eleven references; no provider is called here. The parameter order matches
   * create() and the static provideRepository.
   */
  public DataModule_ProvideRepositoryFactory(DataModule module, Provider<Context> contextProvider,
      Provider<Preferences> preferencesProvider, Provider<AppDatabase> appDatabaseProvider,
      Provider<AuthRemoteDatasource> authRemoteDatasourceProvider,
      Provider<PicksRemoteDatasource> picksRemoteDatasourceProvider,
      Provider<SettingsRemoteDatasource> settingsRemoteDatasourceProvider,
      Provider<MatchesRemoteDatasource> matchesRemoteDatasourceProvider,
      Provider<SongsRemoteDatasource> songsRemoteDatasourceProvider,
      Provider<ChatsRemoteDatasource> chatsRemoteDatasourceProvider,
      Provider<UserRemoteDatasource> userRemoteDatasourceProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.appDatabaseProvider = appDatabaseProvider;
    this.authRemoteDatasourceProvider = authRemoteDatasourceProvider;
    this.picksRemoteDatasourceProvider = picksRemoteDatasourceProvider;
    this.settingsRemoteDatasourceProvider = settingsRemoteDatasourceProvider;
    this.matchesRemoteDatasourceProvider = matchesRemoteDatasourceProvider;
    this.songsRemoteDatasourceProvider = songsRemoteDatasourceProvider;
    this.chatsRemoteDatasourceProvider = chatsRemoteDatasourceProvider;
    this.userRemoteDatasourceProvider = userRemoteDatasourceProvider;
  }

  @Override
  public Repository get() {
    // The providers are called left to right: Context, Preferences and AppDatabase, then the auth,
    // picks, settings, matches, songs, chats and user datasources. If any provider throws, the
    // later ones are not called and no Repository is built.
    return provideRepository(module, contextProvider.get(), preferencesProvider.get(), appDatabaseProvider.get(), authRemoteDatasourceProvider.get(), picksRemoteDatasourceProvider.get(), settingsRemoteDatasourceProvider.get(), matchesRemoteDatasourceProvider.get(), songsRemoteDatasourceProvider.get(), chatsRemoteDatasourceProvider.get(), userRemoteDatasourceProvider.get());
  }

  /**
   * Static shortcut equivalent to the constructor, taking the same eleven arguments in the same
   * order.
   */
  public static DataModule_ProvideRepositoryFactory create(DataModule module,
      Provider<Context> contextProvider, Provider<Preferences> preferencesProvider,
      Provider<AppDatabase> appDatabaseProvider,
      Provider<AuthRemoteDatasource> authRemoteDatasourceProvider,
      Provider<PicksRemoteDatasource> picksRemoteDatasourceProvider,
      Provider<SettingsRemoteDatasource> settingsRemoteDatasourceProvider,
      Provider<MatchesRemoteDatasource> matchesRemoteDatasourceProvider,
      Provider<SongsRemoteDatasource> songsRemoteDatasourceProvider,
      Provider<ChatsRemoteDatasource> chatsRemoteDatasourceProvider,
      Provider<UserRemoteDatasource> userRemoteDatasourceProvider) {
    return new DataModule_ProvideRepositoryFactory(module, contextProvider, preferencesProvider, appDatabaseProvider, authRemoteDatasourceProvider, picksRemoteDatasourceProvider, settingsRemoteDatasourceProvider, matchesRemoteDatasourceProvider, songsRemoteDatasourceProvider, chatsRemoteDatasourceProvider, userRemoteDatasourceProvider);
  }

  /**
   * Usable directly when all ten dependencies are already in hand, skipping the providers
   * entirely.
   */
  public static Repository provideRepository(DataModule instance, Context context,
      Preferences preferences, AppDatabase appDatabase,
      AuthRemoteDatasource authRemoteDatasource, PicksRemoteDatasource picksRemoteDatasource,
      SettingsRemoteDatasource settingsRemoteDatasource,
      MatchesRemoteDatasource matchesRemoteDatasource, SongsRemoteDatasource songsRemoteDatasource,
      ChatsRemoteDatasource chatsRemoteDatasource, UserRemoteDatasource userRemoteDatasource) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideRepository(context, preferences, appDatabase, authRemoteDatasource, picksRemoteDatasource, settingsRemoteDatasource, matchesRemoteDatasource, songsRemoteDatasource, chatsRemoteDatasource, userRemoteDatasource), "Cannot return null from a non-@Nullable @Provides method");
  }
}
