/*
 * Builds MainUseCase by pulling a Repository from repositoryProvider on each get() and passing it
 * to the module's provideMainUseCase. The static helper lets a caller supply the repository
 * directly.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.main.MainUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideMainUseCaseFactory implements Factory<MainUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  public DataModule_ProvideMainUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MainUseCase get() {
    return provideMainUseCase(module, repositoryProvider.get());
  }

  public static DataModule_ProvideMainUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider) {
    return new DataModule_ProvideMainUseCaseFactory(module, repositoryProvider);
  }

  public static MainUseCase provideMainUseCase(DataModule instance, Repository repository) {
    // Throws NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(instance.provideMainUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
