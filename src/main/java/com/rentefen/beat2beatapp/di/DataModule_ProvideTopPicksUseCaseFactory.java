/*
 * Supplies a TopPicksUseCase by taking a Repository from its provider and passing it to
 * DataModule.provideTopPicksUseCase. No instance is held between get() calls.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideTopPicksUseCaseFactory implements Factory<TopPicksUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  public DataModule_ProvideTopPicksUseCaseFactory(
      DataModule module, Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public TopPicksUseCase get() {
    // Each call asks the repository provider again, so the use case gets whatever that provider
    // returns at that moment.
    return provideTopPicksUseCase(module, repositoryProvider.get());
  }

  public static DataModule_ProvideTopPicksUseCaseFactory create(
      DataModule module, Provider<Repository> repositoryProvider) {
    return new DataModule_ProvideTopPicksUseCaseFactory(module, repositoryProvider);
  }

  /**
   * Static path that skips the providers; it throws NullPointerException if the module method
   * returns null.
   */
  public static TopPicksUseCase provideTopPicksUseCase(
      DataModule instance, Repository repository) {
    return Preconditions.checkNotNull(
        instance.provideTopPicksUseCase(repository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
