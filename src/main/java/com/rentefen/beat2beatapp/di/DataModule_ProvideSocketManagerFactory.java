/*
 * Builds the SocketManager from a Repository and Preferences, each taken from its own provider,
 * through DataModule.provideSocketManager. The providers are resolved in that order inside get(),
 * never in the constructor. The factory keeps no SocketManager, so each get() repeats the lookups
 * and the module call.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.Preferences;
import com.rentefen.beat2beatapp.sockets.SocketManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSocketManagerFactory implements Factory<SocketManager> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<Preferences> preferencesProvider;

  public DataModule_ProvideSocketManagerFactory(DataModule module,
      Provider<Repository> repositoryProvider, Provider<Preferences> preferencesProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public SocketManager get() {
    // Arguments are evaluated left to right, so if the Repository provider throws, the Preferences
    // provider is not called.
    return provideSocketManager(module, repositoryProvider.get(), preferencesProvider.get());
  }

  public static DataModule_ProvideSocketManagerFactory create(DataModule module,
      Provider<Repository> repositoryProvider, Provider<Preferences> preferencesProvider) {
    return new DataModule_ProvideSocketManagerFactory(module, repositoryProvider, preferencesProvider);
  }

  public static SocketManager provideSocketManager(DataModule instance, Repository repository,
      Preferences preferences) {
    // checkNotNull makes a null SocketManager fail at once with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideSocketManager(repository, preferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}
