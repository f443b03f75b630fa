/*
 * Supplies a SongsRemoteDatasource by resolving a SongsApi from its provider and handing it to
 * DataModule.provideSongsRemoteDatasource. The factory keeps only the module and the provider, so
 * both the lookup and the module call happen on every get().
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.songs.SongsApi;
import com.rentefen.beat2beatapp.data.external.songs.SongsRemoteDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSongsRemoteDatasourceFactory implements Factory<SongsRemoteDatasource> {
  private final DataModule module;

  private final Provider<SongsApi> songsApiProvider;

  public DataModule_ProvideSongsRemoteDatasourceFactory(DataModule module,
      Provider<SongsApi> songsApiProvider) {
    this.module = module;
    this.songsApiProvider = songsApiProvider;
  }

  @Override
  public SongsRemoteDatasource get() {
    // The SongsApi is requested only when a datasource is needed, not at construction.
    return provideSongsRemoteDatasource(module, songsApiProvider.get());
  }

  public static DataModule_ProvideSongsRemoteDatasourceFactory create(DataModule module,
      Provider<SongsApi> songsApiProvider) {
    return new DataModule_ProvideSongsRemoteDatasourceFactory(module, songsApiProvider);
  }

  public static SongsRemoteDatasource provideSongsRemoteDatasource(DataModule instance,
      SongsApi songsApi) {
    // A null result from the module is rejected with a NullPointerException.
    return Preconditions.checkNotNull(instance.provideSongsRemoteDatasource(songsApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
