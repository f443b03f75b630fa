/*
 * Wraps DataModule.provideSettingsApi as a Factory that needs only the module; each get() calls
 * that method afresh.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.external.settings.SettingsApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideSettingsApiFactory implements Factory<SettingsApi> {
  private final DataModule module;

  public DataModule_ProvideSettingsApiFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public SettingsApi get() {
    return provideSettingsApi(module);
  }

  public static DataModule_ProvideSettingsApiFactory create(DataModule module) {
    return new DataModule_ProvideSettingsApiFactory(module);
  }

  public static SettingsApi provideSettingsApi(DataModule instance) {
    // checkNotNull rejects a null SettingsApi by throwing a NullPointerException with the message
    // shown.
    return Preconditions.checkNotNull(instance.provideSettingsApi(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
