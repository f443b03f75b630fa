/*
 * Sets MatchesActivity's two dependencies. injectMembers takes one value from each provider, hands
 * the repository to the base activity's injector and writes the use case into the package-visible
 * matchesUseCase field. This must finish before the presenter is built, because getPresenter reads
 * both fields.
 */
package com.rentefen.beat2beatapp.ui.matches;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class MatchesActivity_MembersInjector implements MembersInjector<MatchesActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<MatchesUseCase> matchesUseCaseProvider;

  public MatchesActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<MatchesUseCase> matchesUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.matchesUseCaseProvider = matchesUseCaseProvider;
  }

  public static MembersInjector<MatchesActivity> create(Provider<Repository> repositoryProvider,
      Provider<MatchesUseCase> matchesUseCaseProvider) {
    return new MatchesActivity_MembersInjector(repositoryProvider, matchesUseCaseProvider);
  }

  @Override
  public void injectMembers(MatchesActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    // Each call asks the providers afresh, so a second injectMembers overwrites both fields with
    // new values.
    injectMatchesUseCase(instance, matchesUseCaseProvider.get());
  }

  public static void injectMatchesUseCase(MatchesActivity instance, MatchesUseCase matchesUseCase) {
    instance.matchesUseCase = matchesUseCase;
  }
}
