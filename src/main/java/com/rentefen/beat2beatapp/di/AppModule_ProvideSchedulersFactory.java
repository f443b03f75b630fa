/*
 * Dagger factory that calls AppModule.provideSchedulers on every get, with no caching of its own,
 * and rejects a null result.
 */
package com.rentefen.beat2beatapp.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideSchedulersFactory implements Factory<SchedulerFactory> {
  private final AppModule module;

  public AppModule_ProvideSchedulersFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public SchedulerFactory get() {
    return provideSchedulers(module);
  }

  public static AppModule_ProvideSchedulersFactory create(AppModule module) {
    return new AppModule_ProvideSchedulersFactory(module);
  }

  /**
   * Preconditions.checkNotNull throws a NullPointerException with the given message if the module
   * returns null.
   */
  public static SchedulerFactory provideSchedulers(AppModule instance) {
    return Preconditions.checkNotNull(
        instance.provideSchedulers(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
