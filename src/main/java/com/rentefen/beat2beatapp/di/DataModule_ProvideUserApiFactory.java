/*
 * Supplies a UserApi by calling DataModule.provideUserApi. That method takes no other
 * dependencies, so the module is the only state stored.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.users.UserApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideUserApiFactory implements Factory<UserApi> {
  private final DataModule module;

  public DataModule_ProvideUserApiFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public UserApi get() {
    return provideUserApi(module);
  }

  public static DataModule_ProvideUserApiFactory create(DataModule module) {
    return new DataModule_ProvideUserApiFactory(module);
  }

  /**
   * A null from the module method becomes a NullPointerException rather than being handed to
   * callers.
   */
  public static UserApi provideUserApi(DataModule instance) {
    return Preconditions.checkNotNull(
        instance.provideUserApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
