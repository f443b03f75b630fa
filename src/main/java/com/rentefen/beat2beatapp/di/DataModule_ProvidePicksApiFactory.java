/*
 * Wraps DataModule.providePicksApi as a Factory with no upstream dependencies, calling the module
 * method again on every get().
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.picks.PicksApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvidePicksApiFactory implements Factory<PicksApi> {
  private final DataModule module;

  public DataModule_ProvidePicksApiFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public PicksApi get() {
    return providePicksApi(module);
  }

  public static DataModule_ProvidePicksApiFactory create(DataModule module) {
    return new DataModule_ProvidePicksApiFactory(module);
  }

  public static PicksApi providePicksApi(DataModule instance) {
    // checkNotNull turns a null PicksApi from the module into an immediate NullPointerException
    // with this message.
    return Preconditions.checkNotNull(instance.providePicksApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
