/*
 * Supplies the AuthApi binding through the module's provideFeedApi. The factory holds only the
 * module because that method takes no arguments.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.auth.AuthApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideFeedApiFactory implements Factory<AuthApi> {
  private final DataModule module;

  public DataModule_ProvideFeedApiFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public AuthApi get() {
    return provideFeedApi(module);
  }

  public static DataModule_ProvideFeedApiFactory create(DataModule module) {
    return new DataModule_ProvideFeedApiFactory(module);
  }

  public static AuthApi provideFeedApi(DataModule instance) {
    // Rejects a null AuthApi with a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideFeedApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
