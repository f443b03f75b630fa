/*
 * Supplies a ProfileUseCase by passing the Repository from its provider to
 * DataModule.provideProfileUseCase. No result is kept, so each get() repeats both the provider
 * lookup and the module call. A null from the module is rejected.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.profile.ProfileUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideProfileUseCaseFactory implements Factory<ProfileUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  public DataModule_ProvideProfileUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileUseCase get() {
    // The Repository is fetched at call time, so its provider is touched only when a
    // ProfileUseCase is actually requested.
    return provideProfileUseCase(module, repositoryProvider.get());
  }

  public static DataModule_ProvideProfileUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider) {
    return new DataModule_ProvideProfileUseCaseFactory(module, repositoryProvider);
  }

  public static ProfileUseCase provideProfileUseCase(DataModule instance, Repository repository) {
    // A null return from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideProfileUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
