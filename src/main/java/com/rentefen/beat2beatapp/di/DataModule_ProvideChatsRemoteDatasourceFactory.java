/*
 * Turns a ChatsApi from chatsApiProvider into a ChatsRemoteDatasource through the module's
 * provider method, failing fast on null. The static provideChatsRemoteDatasource accepts a
 * ChatsApi the caller already has, so it can skip the provider.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.chats.ChatsApi;
import com.rentefen.beat2beatapp.data.external.chats.ChatsRemoteDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideChatsRemoteDatasourceFactory implements Factory<ChatsRemoteDatasource> {
  private final DataModule module;

  private final Provider<ChatsApi> chatsApiProvider;

  public DataModule_ProvideChatsRemoteDatasourceFactory(DataModule module,
      Provider<ChatsApi> chatsApiProvider) {
    this.module = module;
    this.chatsApiProvider = chatsApiProvider;
  }

  @Override
  public ChatsRemoteDatasource get() {
    // The ChatsApi is requested anew on every call, so whether it is the same object each time
    // depends on how that provider is scoped.
    return provideChatsRemoteDatasource(module, chatsApiProvider.get());
  }

  public static DataModule_ProvideChatsRemoteDatasourceFactory create(DataModule module,
      Provider<ChatsApi> chatsApiProvider) {
    return new DataModule_ProvideChatsRemoteDatasourceFactory(module, chatsApiProvider);
  }

  public static ChatsRemoteDatasource provideChatsRemoteDatasource(DataModule instance,
      ChatsApi chatsApi) {
    // Throws NullPointerException with this message rather than return a null datasource.
    return Preconditions.checkNotNull(instance.provideChatsRemoteDatasource(chatsApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
