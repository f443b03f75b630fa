/*
 * Supplies a ResourceProvider by taking a Context from its provider and passing it to
 * DataModule.resourceProvider. It keeps no instance, so each get() goes back to the module.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.rentefen.beat2beatapp.domain.ResourceProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ResourceProviderFactory implements Factory<ResourceProvider> {
  private final DataModule module;

  private final Provider<Context> contextProvider;

  public DataModule_ResourceProviderFactory(
      DataModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public ResourceProvider get() {
    // The Context is resolved only when get() runs, not when the factory is constructed.
    return resourceProvider(module, contextProvider.get());
  }

  public static DataModule_ResourceProviderFactory create(
      DataModule module, Provider<Context> contextProvider) {
    return new DataModule_ResourceProviderFactory(module, contextProvider);
  }

  /**
   * Null-checked static call into the module; a null result throws NullPointerException carrying
   * the message below.
   */
  public static ResourceProvider resourceProvider(DataModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.resourceProvider(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
