/*
 * Sets SplashActivity's repository field through Dagger's MembersInjector contract. injectMembers
 * fetches one Repository from the provider per call and hands it to the static injectRepository,
 * which assigns the field directly, so the field cannot be private.
 */
package com.rentefen.beat2beatapp.ui.splash;

import com.rentefen.beat2beatapp.data.Repository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<Repository> repositoryProvider;

  public SplashActivity_MembersInjector(Provider<Repository> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<Repository> repositoryProvider) {
    return new SplashActivity_MembersInjector(repositoryProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectRepository(SplashActivity instance, Repository repository) {
    instance.repository = repository;
  }
}
