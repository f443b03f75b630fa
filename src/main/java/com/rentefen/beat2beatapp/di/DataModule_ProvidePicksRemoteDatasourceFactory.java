/*
 * Supplies a PicksRemoteDatasource by fetching a PicksApi from its provider and passing it to
 * DataModule.providePicksRemoteDatasource. The factory holds only the module and that provider, so
 * each get() resolves the API and calls the module method anew.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.picks.PicksApi;
import com.rentefen.beat2beatapp.data.external.picks.PicksRemoteDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidePicksRemoteDatasourceFactory implements Factory<PicksRemoteDatasource> {
  private final DataModule module;

  private final Provider<PicksApi> picksApiProvider;

  public DataModule_ProvidePicksRemoteDatasourceFactory(DataModule module,
      Provider<PicksApi> picksApiProvider) {
    this.module = module;
    this.picksApiProvider = picksApiProvider;
  }

  @Override
  public PicksRemoteDatasource get() {
    // The PicksApi is resolved only when a datasource is requested, not when the factory is built.
    return providePicksRemoteDatasource(module, picksApiProvider.get());
  }

  public static DataModule_ProvidePicksRemoteDatasourceFactory create(DataModule module,
      Provider<PicksApi> picksApiProvider) {
    return new DataModule_ProvidePicksRemoteDatasourceFactory(module, picksApiProvider);
  }

  public static PicksRemoteDatasource providePicksRemoteDatasource(DataModule instance,
      PicksApi picksApi) {
    // A null result from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePicksRemoteDatasource(picksApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
