/*
 * Produces Preferences by handing an Android Context, taken from its provider, to
 * DataModule.providePreferences. Each get() asks the provider for the Context and calls the module
 * method again; this class caches neither the Context nor the result.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.rentefen.beat2beatapp.data.internal.Preferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvidePreferencesFactory implements Factory<Preferences> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ProvidePreferencesFactory(DataModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Preferences get() {
    return providePreferences(module, contextProvider.get());
  }

  public static DataModule_ProvidePreferencesFactory create(DataModule module,
      Provider<Context> contextProvider) {
    return new DataModule_ProvidePreferencesFactory(module, contextProvider);
  }

  public static Preferences providePreferences(DataModule instance, Context context) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message
    // instead of letting null reach an injection site.
    return Preconditions.checkNotNull(instance.providePreferences(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
