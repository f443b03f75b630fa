/*
 * Dagger member injector for MusicMatesActivity. It holds one Provider for each dependency, and
 * injectMembers pulls a fresh value from each one and assigns it to the matching activity field.
 * The repository field is declared on TrackingServiceActivity, so it is set through that class's
 * injector, while the three use cases go through static helpers here.
 */
package com.rentefen.beat2beatapp.ui.musicmates;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.settings.ActivationUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicMatesActivity_MembersInjector implements MembersInjector<MusicMatesActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ActivationUseCase> activationUseCaseProvider;

  private final Provider<MusicMattesUseCase> musicMattesUseCaseProvider;

  private final Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider;

  /**
   * Providers are stored as given and are not resolved until injectMembers runs.
   */
  public MusicMatesActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<ActivationUseCase> activationUseCaseProvider,
      Provider<MusicMattesUseCase> musicMattesUseCaseProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.activationUseCaseProvider = activationUseCaseProvider;
    this.musicMattesUseCaseProvider = musicMattesUseCaseProvider;
    this.profileSettingsUseCaseProvider = profileSettingsUseCaseProvider;
  }

  public static MembersInjector<MusicMatesActivity> create(
      Provider<Repository> repositoryProvider,
      Provider<ActivationUseCase> activationUseCaseProvider,
      Provider<MusicMattesUseCase> musicMattesUseCaseProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider) {
    return new MusicMatesActivity_MembersInjector(repositoryProvider, activationUseCaseProvider, musicMattesUseCaseProvider, profileSettingsUseCaseProvider);
  }

  /**
   * Each call asks every Provider again, so whether instances are shared depends on how the
   * component scopes them.
   */
  @Override
  public void injectMembers(MusicMatesActivity instance) {
    // The repository is set through the superclass injector because the field belongs to
    // TrackingServiceActivity, not to this class.
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    injectActivationUseCase(instance, activationUseCaseProvider.get());
    injectMusicMattesUseCase(instance, musicMattesUseCaseProvider.get());
    injectProfileSettingsUseCase(instance, profileSettingsUseCaseProvider.get());
  }

  /**
   * Static, so a component can set this field directly without building an injector; the same
   * applies to the two helpers below.
   */
  public static void injectActivationUseCase(MusicMatesActivity instance,
      ActivationUseCase activationUseCase) {
    instance.activationUseCase = activationUseCase;
  }

  public static void injectMusicMattesUseCase(MusicMatesActivity instance,
      MusicMattesUseCase musicMattesUseCase) {
    instance.musicMattesUseCase = musicMattesUseCase;
  }

  public static void injectProfileSettingsUseCase(MusicMatesActivity instance,
      ProfileSettingsUseCase profileSettingsUseCase) {
    instance.profileSettingsUseCase = profileSettingsUseCase;
  }
}
