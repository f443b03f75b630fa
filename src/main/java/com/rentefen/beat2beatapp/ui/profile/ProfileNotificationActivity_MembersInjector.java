/*
 * Dagger injector that sets ProfileNotificationActivity's repository field from a provider, asking
 * the provider for a value once per injectMembers call.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.rentefen.beat2beatapp.data.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileNotificationActivity_MembersInjector implements MembersInjector<ProfileNotificationActivity> {
  private final Provider<Repository> repositoryProvider;

  public ProfileNotificationActivity_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<ProfileNotificationActivity> create(
      Provider<Repository> repositoryProvider) {
    return new ProfileNotificationActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(ProfileNotificationActivity instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static, so the field can be set without building an injector.
   */
  public static void injectRepository(ProfileNotificationActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
