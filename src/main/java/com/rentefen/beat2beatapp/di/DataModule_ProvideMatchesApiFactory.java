/*
 * Supplies MatchesApi by calling the module's provideMatchesApi on each get(). It holds only the
 * module because that method has no parameters.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.matches.MatchesApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideMatchesApiFactory implements Factory<MatchesApi> {
  private final DataModule module;

  public DataModule_ProvideMatchesApiFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public MatchesApi get() {
    return provideMatchesApi(module);
  }

  public static DataModule_ProvideMatchesApiFactory create(DataModule module) {
    return new DataModule_ProvideMatchesApiFactory(module);
  }

  public static MatchesApi provideMatchesApi(DataModule instance) {
    // A null MatchesApi from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideMatchesApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
