/*
 * Supplies an RxLocation by taking a Context from its provider and passing it to
 * LocationModule.provideRxLocation. This factory stores only the module and the provider, not a
 * client, so each get() runs the module method again and constructs a new RxLocation.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.patloew.rxlocation.RxLocation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LocationModule_ProvideRxLocationFactory implements Factory<RxLocation> {
  private final LocationModule module;

  private final Provider<Context> contextProvider;

  public LocationModule_ProvideRxLocationFactory(
      LocationModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RxLocation get() {
    return provideRxLocation(module, contextProvider.get());
  }

  public static LocationModule_ProvideRxLocationFactory create(
      LocationModule module, Provider<Context> contextProvider) {
    return new LocationModule_ProvideRxLocationFactory(module, contextProvider);
  }

  /**
   * Static path used without a provider; a null result from the module throws NullPointerException
   * with the message below.
   */
  public static RxLocation provideRxLocation(LocationModule instance, Context context) {
    return Preconditions.checkNotNull(
        instance.provideRxLocation(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
