/*
 * Fills a GenreActivity's injected fields from two providers. injectMembers first sets the
 * repository through the TrackingServiceActivity injector, then sets genreUseCase directly. Every
 * injectMembers call takes fresh values from the providers. The static injectGenreUseCase sets the
 * field without needing an instance of this class.
 */
package com.rentefen.beat2beatapp.ui.genre;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class GenreActivity_MembersInjector implements MembersInjector<GenreActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<GenreUseCase> genreUseCaseProvider;

  public GenreActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<GenreUseCase> genreUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.genreUseCaseProvider = genreUseCaseProvider;
  }

  public static MembersInjector<GenreActivity> create(Provider<Repository> repositoryProvider,
      Provider<GenreUseCase> genreUseCaseProvider) {
    return new GenreActivity_MembersInjector(repositoryProvider, genreUseCaseProvider);
  }

  @Override
  public void injectMembers(GenreActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    // genreUseCase must be in place before GenreActivity.getPresenter runs, because it is passed
    // into the presenter there.
    injectGenreUseCase(instance, genreUseCaseProvider.get());
  }

  public static void injectGenreUseCase(GenreActivity instance, GenreUseCase genreUseCase) {
    instance.genreUseCase = genreUseCase;
  }
}
