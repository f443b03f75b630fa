/*
 * Builds LikesUseCase by pulling a Repository from repositoryProvider on each get() and passing it
 * to the module's provideLikesUseCase. The static helper lets a caller supply the repository
 * directly.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideLikesUseCaseFactory implements Factory<LikesUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  public DataModule_ProvideLikesUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public LikesUseCase get() {
    return provideLikesUseCase(module, repositoryProvider.get());
  }

  public static DataModule_ProvideLikesUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider) {
    return new DataModule_ProvideLikesUseCaseFactory(module, repositoryProvider);
  }

  public static LikesUseCase provideLikesUseCase(DataModule instance, Repository repository) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideLikesUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
