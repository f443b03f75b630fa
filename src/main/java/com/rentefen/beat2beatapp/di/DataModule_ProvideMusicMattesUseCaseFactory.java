/*
 * Exposes DataModule.provideMusicMattesUseCase as a Factory. The module method takes no arguments,
 * so this factory needs nothing but the module instance, and every get() calls that method again.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DataModule_ProvideMusicMattesUseCaseFactory implements Factory<MusicMattesUseCase> {
  private final DataModule module;

  public DataModule_ProvideMusicMattesUseCaseFactory(DataModule module) {
    this.module = module;
  }

  @Override
  public MusicMattesUseCase get() {
    return provideMusicMattesUseCase(module);
  }

  public static DataModule_ProvideMusicMattesUseCaseFactory create(DataModule module) {
    return new DataModule_ProvideMusicMattesUseCaseFactory(module);
  }

  public static MusicMattesUseCase provideMusicMattesUseCase(DataModule instance) {
    // A null return here surfaces as a NullPointerException rather than as a null injected value.
    return Preconditions.checkNotNull(instance.provideMusicMattesUseCase(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
