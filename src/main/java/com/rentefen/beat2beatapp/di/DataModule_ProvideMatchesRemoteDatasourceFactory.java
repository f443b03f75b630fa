/*
 * Supplies a MatchesRemoteDatasource to the injection graph by handing a MatchesApi, pulled from
 * its provider, to DataModule.provideMatchesRemoteDatasource. Each get() resolves the MatchesApi
 * again and calls the module method again, so this factory keeps no instance of its own. Any
 * sharing of the result depends on the providers and scopes around it.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.matches.MatchesApi;
import com.rentefen.beat2beatapp.data.external.matches.MatchesRemoteDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideMatchesRemoteDatasourceFactory implements Factory<MatchesRemoteDatasource> {
  private final DataModule module;

  private final Provider<MatchesApi> matchesApiProvider;

  public DataModule_ProvideMatchesRemoteDatasourceFactory(DataModule module,
      Provider<MatchesApi> matchesApiProvider) {
    this.module = module;
    this.matchesApiProvider = matchesApiProvider;
  }

  @Override
  public MatchesRemoteDatasource get() {
    // The MatchesApi is requested only when a datasource is asked for, not when the factory is
    // built.
    return provideMatchesRemoteDatasource(module, matchesApiProvider.get());
  }

  public static DataModule_ProvideMatchesRemoteDatasourceFactory create(DataModule module,
      Provider<MatchesApi> matchesApiProvider) {
    return new DataModule_ProvideMatchesRemoteDatasourceFactory(module, matchesApiProvider);
  }

  public static MatchesRemoteDatasource provideMatchesRemoteDatasource(DataModule instance,
      MatchesApi matchesApi) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(instance.provideMatchesRemoteDatasource(matchesApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
