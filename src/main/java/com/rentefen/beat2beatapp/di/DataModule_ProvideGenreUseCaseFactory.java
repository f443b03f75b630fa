/*
 * Builds GenreUseCase by taking a Repository from repositoryProvider at each get() and passing it
 * to the module's provideGenreUseCase, with a null check. The factory stores no result.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideGenreUseCaseFactory implements Factory<GenreUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  public DataModule_ProvideGenreUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public GenreUseCase get() {
    return provideGenreUseCase(module, repositoryProvider.get());
  }

  public static DataModule_ProvideGenreUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider) {
    return new DataModule_ProvideGenreUseCaseFactory(module, repositoryProvider);
  }

  public static GenreUseCase provideGenreUseCase(DataModule instance, Repository repository) {
    // A null GenreUseCase from the module throws NullPointerException here.
    return Preconditions.checkNotNull(instance.provideGenreUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
