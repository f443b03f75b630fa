/*
 * Creates an ImageTracker on every get() by calling the module. The module method builds a new
 * object each time and is unscoped, so every call yields a distinct tracker.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.presentation.settings.ImageTracker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideImageTrackerFactory implements Factory<ImageTracker> {
  private final DataModule module;

  public DataModule_ProvideImageTrackerFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public ImageTracker get() {
    return provideImageTracker(module);
  }

  public static DataModule_ProvideImageTrackerFactory create(DataModule module) {
    return new DataModule_ProvideImageTrackerFactory(module);
  }

  public static ImageTracker provideImageTracker(DataModule instance) {
    // Guards against a null tracker by throwing NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideImageTracker(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
