/*
 * Fills the two injected fields of MatchesPresenter, the use case and the repository, from Dagger
 * providers. injectMembers calls get on each provider once per injection and writes the result
 * straight into the package-private fields, replacing whatever the constructor stored. The static
 * create method and the static inject methods let callers build the injector or set a single field
 * without holding an injector instance.
 */
package com.rentefen.beat2beatapp.presentation.matches;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MatchesPresenter_MembersInjector implements MembersInjector<MatchesPresenter> {
  private final Provider<MatchesUseCase> matchesUseCaseProvider;

  private final Provider<Repository> repositoryProvider;

  public MatchesPresenter_MembersInjector(Provider<MatchesUseCase> matchesUseCaseProvider,
      Provider<Repository> repositoryProvider) {
    this.matchesUseCaseProvider = matchesUseCaseProvider;
    this.repositoryProvider = repositoryProvider;
  }

  public static MembersInjector<MatchesPresenter> create(
      Provider<MatchesUseCase> matchesUseCaseProvider,
      Provider<Repository> repositoryProvider) {
    return new MatchesPresenter_MembersInjector(matchesUseCaseProvider, repositoryProvider);
  }

  @Override
  public void injectMembers(MatchesPresenter instance) {
    injectMatchesUseCase(instance, matchesUseCaseProvider.get());
    injectRepository(instance, repositoryProvider.get());
  }

  public static void injectMatchesUseCase(
      MatchesPresenter instance, MatchesUseCase matchesUseCase) {
    instance.matchesUseCase = matchesUseCase;
  }

  public static void injectRepository(MatchesPresenter instance, Repository repository) {
    instance.repository = repository;
  }
}
