/*
 * Builds AuthRemoteDatasource by pulling an AuthApi from authApiProvider and handing it to the
 * module's provideAuthRemoteDatasource, rejecting a null result. It keeps no instance of its own,
 * so each get() asks the module for a new datasource.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.auth.AuthApi;
import com.rentefen.beat2beatapp.data.external.auth.AuthRemoteDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideAuthRemoteDatasourceFactory implements Factory<AuthRemoteDatasource> {
  private final DataModule module;

  private final Provider<AuthApi> authApiProvider;

  public DataModule_ProvideAuthRemoteDatasourceFactory(DataModule module,
      Provider<AuthApi> authApiProvider) {
    this.module = module;
    this.authApiProvider = authApiProvider;
  }

  @Override
  public AuthRemoteDatasource get() {
    return provideAuthRemoteDatasource(module, authApiProvider.get());
  }

  public static DataModule_ProvideAuthRemoteDatasourceFactory create(DataModule module,
      Provider<AuthApi> authApiProvider) {
    return new DataModule_ProvideAuthRemoteDatasourceFactory(module, authApiProvider);
  }

  public static AuthRemoteDatasource provideAuthRemoteDatasource(DataModule instance,
      AuthApi authApi) {
    // If the module method returned null, checkNotNull throws a NullPointerException carrying this
    // message instead of passing null on.
    return Preconditions.checkNotNull(instance.provideAuthRemoteDatasource(authApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
