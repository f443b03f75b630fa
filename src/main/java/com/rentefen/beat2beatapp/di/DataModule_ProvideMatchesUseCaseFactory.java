/*
 * Builds a MatchesUseCase by passing a Repository and a SocketManager, each taken from its own
 * provider, to DataModule.provideMatchesUseCase. Nothing is stored between calls, so each get()
 * queries both providers and runs the module method again.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.sockets.SocketManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideMatchesUseCaseFactory implements Factory<MatchesUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<SocketManager> socketManagerProvider;

  public DataModule_ProvideMatchesUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider, Provider<SocketManager> socketManagerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.socketManagerProvider = socketManagerProvider;
  }

  @Override
  public MatchesUseCase get() {
    // Java evaluates arguments left to right, so the Repository provider is called before the
    // SocketManager provider. If the first one throws, the second is never called.
    return provideMatchesUseCase(module, repositoryProvider.get(), socketManagerProvider.get());
  }

  public static DataModule_ProvideMatchesUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider, Provider<SocketManager> socketManagerProvider) {
    return new DataModule_ProvideMatchesUseCaseFactory(module, repositoryProvider, socketManagerProvider);
  }

  /**
   * Static entry point for callers that already hold both arguments. A null result from the module
   * method raises a NullPointerException carrying the message below.
   */
  public static MatchesUseCase provideMatchesUseCase(DataModule instance, Repository repository,
      SocketManager socketManager) {
    return Preconditions.checkNotNull(instance.provideMatchesUseCase(repository, socketManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
