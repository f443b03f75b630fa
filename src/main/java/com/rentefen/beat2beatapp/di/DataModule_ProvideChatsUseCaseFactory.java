/*
 * Builds ChatsUseCase from a Repository and a SocketManager. Each one comes from its own provider
 * at the moment get() runs, and both are then passed to the module's provideChatsUseCase. create()
 * is a static shortcut to the constructor.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.sockets.SocketManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideChatsUseCaseFactory implements Factory<ChatsUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<SocketManager> socketManagerProvider;

  public DataModule_ProvideChatsUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider, Provider<SocketManager> socketManagerProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.socketManagerProvider = socketManagerProvider;
  }

  @Override
  public ChatsUseCase get() {
    // Repository is requested before SocketManager, matching the parameter order of the module
    // method.
    return provideChatsUseCase(module, repositoryProvider.get(), socketManagerProvider.get());
  }

  public static DataModule_ProvideChatsUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider, Provider<SocketManager> socketManagerProvider) {
    return new DataModule_ProvideChatsUseCaseFactory(module, repositoryProvider, socketManagerProvider);
  }

  public static ChatsUseCase provideChatsUseCase(DataModule instance, Repository repository,
      SocketManager socketManager) {
    // A null result is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideChatsUseCase(repository, socketManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
