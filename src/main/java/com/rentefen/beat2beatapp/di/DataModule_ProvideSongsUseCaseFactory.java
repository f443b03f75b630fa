/*
 * Supplies a SongsUseCase to Dagger by taking a Repository, a Context and an RxLocation from their
 * providers and handing them to DataModule.provideSongsUseCase. The module and the three providers
 * are fixed at construction. get() asks the providers again on every call and keeps no instance
 * itself, so any reuse of one use case depends on how those providers were built.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.patloew.rxlocation.RxLocation;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSongsUseCaseFactory implements Factory<SongsUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<Context> contextProvider;

  private final Provider<RxLocation> rxLocationProvider;

  public DataModule_ProvideSongsUseCaseFactory(
      DataModule module,
      Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxLocation> rxLocationProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.contextProvider = contextProvider;
    this.rxLocationProvider = rxLocationProvider;
  }

  @Override
  public SongsUseCase get() {
    // The dependencies are fetched in argument order: repository first, then context, then the
    // location client.
    return provideSongsUseCase(
        module, repositoryProvider.get(), contextProvider.get(), rxLocationProvider.get());
  }

  public static DataModule_ProvideSongsUseCaseFactory create(
      DataModule module,
      Provider<Repository> repositoryProvider,
      Provider<Context> contextProvider,
      Provider<RxLocation> rxLocationProvider) {
    return new DataModule_ProvideSongsUseCaseFactory(
        module, repositoryProvider, contextProvider, rxLocationProvider);
  }

  /**
   * Static entry point that calls the module directly. If the module returns null, it throws
   * NullPointerException with the message below instead of returning null.
   */
  public static SongsUseCase provideSongsUseCase(
      DataModule instance, Repository repository, Context context, RxLocation rxLocation) {
    return Preconditions.checkNotNull(
        instance.provideSongsUseCase(repository, context, rxLocation),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
