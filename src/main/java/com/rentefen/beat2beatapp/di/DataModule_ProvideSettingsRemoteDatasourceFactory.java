/*
 * Supplies a SettingsRemoteDatasource by resolving a SettingsApi from its provider and passing it
 * to DataModule.provideSettingsRemoteDatasource. Nothing is cached between calls, so every get()
 * repeats the lookup and the module call.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.settings.SettingsApi;
import com.rentefen.beat2beatapp.data.external.settings.SettingsRemoteDatasource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSettingsRemoteDatasourceFactory implements Factory<SettingsRemoteDatasource> {
  private final DataModule module;

  private final Provider<SettingsApi> settingsApiProvider;

  public DataModule_ProvideSettingsRemoteDatasourceFactory(DataModule module,
      Provider<SettingsApi> settingsApiProvider) {
    this.module = module;
    this.settingsApiProvider = settingsApiProvider;
  }

  @Override
  public SettingsRemoteDatasource get() {
    // The SettingsApi is obtained here on each request, rather than when the factory is built.
    return provideSettingsRemoteDatasource(module, settingsApiProvider.get());
  }

  public static DataModule_ProvideSettingsRemoteDatasourceFactory create(DataModule module,
      Provider<SettingsApi> settingsApiProvider) {
    return new DataModule_ProvideSettingsRemoteDatasourceFactory(module, settingsApiProvider);
  }

  public static SettingsRemoteDatasource provideSettingsRemoteDatasource(DataModule instance,
      SettingsApi settingsApi) {
    // A null datasource from the module is turned into a NullPointerException with this message,
    // so no null reaches the caller.
    return Preconditions.checkNotNull(instance.provideSettingsRemoteDatasource(settingsApi), "Cannot return null from a non-@Nullable @Provides method");
  }
}
