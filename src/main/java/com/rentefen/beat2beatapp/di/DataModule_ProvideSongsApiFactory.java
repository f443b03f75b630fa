/*
 * Wraps DataModule.provideSongsApi as a Factory with no dependencies besides the module; each
 * get() calls that method again.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.songs.SongsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideSongsApiFactory implements Factory<SongsApi> {
  private final DataModule module;

  public DataModule_ProvideSongsApiFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public SongsApi get() {
    return provideSongsApi(module);
  }

  public static DataModule_ProvideSongsApiFactory create(DataModule module) {
    return new DataModule_ProvideSongsApiFactory(module);
  }

  public static SongsApi provideSongsApi(DataModule instance) {
    // A null SongsApi from the module causes a NullPointerException carrying this message.
    return Preconditions.checkNotNull(instance.provideSongsApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
