/*
 * Supplies ChatsApi by calling the module's provideChatsApi on each get(). It needs no providers
 * because that method takes no parameters.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.chats.ChatsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideChatsApiFactory implements Factory<ChatsApi> {
  private final DataModule module;

  public DataModule_ProvideChatsApiFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public ChatsApi get() {
    return provideChatsApi(module);
  }

  public static DataModule_ProvideChatsApiFactory create(DataModule module) {
    return new DataModule_ProvideChatsApiFactory(module);
  }

  public static ChatsApi provideChatsApi(DataModule instance) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideChatsApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
