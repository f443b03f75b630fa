/*
 * Supplies a ProfileSettingsUseCase by passing the Repository from its provider to
 * DataModule.provideSettingsUseCase. Each get() fetches the Repository and calls the module method
 * again, keeping no instance between calls.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideSettingsUseCaseFactory implements Factory<ProfileSettingsUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  public DataModule_ProvideSettingsUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public ProfileSettingsUseCase get() {
    // The Repository is fetched at call time, only when a use case is requested.
    return provideSettingsUseCase(module, repositoryProvider.get());
  }

  public static DataModule_ProvideSettingsUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider) {
    return new DataModule_ProvideSettingsUseCaseFactory(module, repositoryProvider);
  }

  public static ProfileSettingsUseCase provideSettingsUseCase(DataModule instance,
      Repository repository) {
    // A null return from the module throws a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.provideSettingsUseCase(repository), "Cannot return null from a non-@Nullable @Provides method");
  }
}
