/*
 * Builds ActivationUseCase on demand: it holds the module and four providers, and each get() pulls
 * one value from every provider and passes them to the module's provideActivationUseCase. The
 * static create and provideActivationUseCase methods let callers build the factory, or call the
 * module method directly, without using the constructor. Nothing is cached here, so each get()
 * runs the module method again, and any single-instance behavior for this @Singleton binding must
 * come from whatever wraps the factory.
 */
package com.rentefen.beat2beatapp.di;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.settings.ActivationUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DataModule_ProvideActivationUseCaseFactory implements Factory<ActivationUseCase> {
  private final DataModule module;

  private final Provider<Repository> repositoryProvider;

  private final Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider;

  /**
   * Supplies the GenreUseCase that is passed as the guc argument.
   */
  private final Provider<GenreUseCase> profileGenreUseCaseProvider;

  private final Provider<MusicMattesUseCase> musicMattesUseCaseProvider;

  public DataModule_ProvideActivationUseCaseFactory(DataModule module,
      Provider<Repository> repositoryProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider,
      Provider<GenreUseCase> profileGenreUseCaseProvider,
      Provider<MusicMattesUseCase> musicMattesUseCaseProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.profileSettingsUseCaseProvider = profileSettingsUseCaseProvider;
    this.profileGenreUseCaseProvider = profileGenreUseCaseProvider;
    this.musicMattesUseCaseProvider = musicMattesUseCaseProvider;
  }

  @Override
  public ActivationUseCase get() {
    // Arguments are fetched in the module method's parameter order: repository, profile settings,
    // genre, music mattes. Each provider's get() runs once per call.
    return provideActivationUseCase(module, repositoryProvider.get(), profileSettingsUseCaseProvider.get(), profileGenreUseCaseProvider.get(), musicMattesUseCaseProvider.get());
  }

  public static DataModule_ProvideActivationUseCaseFactory create(DataModule module,
      Provider<Repository> repositoryProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider,
      Provider<GenreUseCase> profileGenreUseCaseProvider,
      Provider<MusicMattesUseCase> musicMattesUseCaseProvider) {
    return new DataModule_ProvideActivationUseCaseFactory(module, repositoryProvider, profileSettingsUseCaseProvider, profileGenreUseCaseProvider, musicMattesUseCaseProvider);
  }

  public static ActivationUseCase provideActivationUseCase(DataModule instance,
      Repository repository, ProfileSettingsUseCase psuc, GenreUseCase guc,
      MusicMattesUseCase mmuc) {
    // checkNotNull throws a NullPointerException with this message if the module returns null, so
    // a consumer never receives a null ActivationUseCase.
    return Preconditions.checkNotNull(instance.provideActivationUseCase(repository, psuc, guc, mmuc), "Cannot return null from a non-@Nullable @Provides method");
  }
}
