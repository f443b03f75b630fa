/*
 * Dagger members injector that fills TutorialActivity's package-visible repository and
 * profileSettingsUseCase fields from providers. The activity calls it through the app's injection
 * in onCreate, before its presenters are created.
 */
package com.rentefen.beat2beatapp.ui.tutorial;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TutorialActivity_MembersInjector implements MembersInjector<TutorialActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider;

  public TutorialActivity_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.profileSettingsUseCaseProvider = profileSettingsUseCaseProvider;
  }

  public static MembersInjector<TutorialActivity> create(
      Provider<Repository> repositoryProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider) {
    return new TutorialActivity_MembersInjector(repositoryProvider, profileSettingsUseCaseProvider);
  }

  @Override
  public void injectMembers(TutorialActivity instance) {
    // get() is called on every injection, so whether instances are shared is decided by each
    // provider's own scope.
    injectRepository(instance, repositoryProvider.get());
    injectProfileSettingsUseCase(instance, profileSettingsUseCaseProvider.get());
  }

  /**
   * Static setter for a single field, so it can be used without a provider instance.
   */
  public static void injectRepository(TutorialActivity instance, Repository repository) {
    instance.repository = repository;
  }

  public static void injectProfileSettingsUseCase(
      TutorialActivity instance, ProfileSettingsUseCase profileSettingsUseCase) {
    instance.profileSettingsUseCase = profileSettingsUseCase;
  }
}
