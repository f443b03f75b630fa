/*
 * Supplies a UserRemoteDatasource built over a UserApi: get() takes the API from its provider and
 * passes it to DataModule.provideUserRemoteDatasource. The factory holds no built datasource, so
 * each get() asks the module for one again, using whatever UserApi the provider returns then.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.users.UserApi;
import com.rentefen.beat2beatapp.data.external.users.UserRemoteDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideUserRemoteDatasourceFactory
    implements Factory<UserRemoteDatasource> {
  private final DataModule module;

  private final Provider<UserApi> userApiProvider;

  public DataModule_ProvideUserRemoteDatasourceFactory(
      DataModule module, Provider<UserApi> userApiProvider) {
    this.module = module;
    this.userApiProvider = userApiProvider;
  }

  @Override
  public UserRemoteDatasource get() {
    return provideUserRemoteDatasource(module, userApiProvider.get());
  }

  public static DataModule_ProvideUserRemoteDatasourceFactory create(
      DataModule module, Provider<UserApi> userApiProvider) {
    return new DataModule_ProvideUserRemoteDatasourceFactory(module, userApiProvider);
  }

  /**
   * Static variant that takes the UserApi directly. A null datasource from the module becomes a
   * NullPointerException carrying the message below.
   */
  public static UserRemoteDatasource provideUserRemoteDatasource(
      DataModule instance, UserApi userApi) {
    return Preconditions.checkNotNull(
        instance.provideUserRemoteDatasource(userApi),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
