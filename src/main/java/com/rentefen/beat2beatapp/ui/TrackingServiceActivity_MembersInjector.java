/*
 * Dagger members injector that fills the repository field of a TrackingServiceActivity.
 * injectMembers takes one Repository from the provider on each call and passes it to the static
 * injectRepository. Subclass injectors also call injectRepository directly to set this inherited
 * field.
 */
package com.rentefen.beat2beatapp.ui;

import com.rentefen.beat2beatapp.data.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TrackingServiceActivity_MembersInjector implements MembersInjector<TrackingServiceActivity> {
  private final Provider<Repository> repositoryProvider;

  public TrackingServiceActivity_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<TrackingServiceActivity> create(
      Provider<Repository> repositoryProvider) {
    return new TrackingServiceActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(TrackingServiceActivity instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  /**
   * Static and public so that injectors of subclasses such as ChatActivity can set the inherited
   * field without creating this injector.
   */
  public static void injectRepository(TrackingServiceActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
