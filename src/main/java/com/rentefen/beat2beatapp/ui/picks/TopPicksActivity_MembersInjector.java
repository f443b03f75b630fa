/*
 * Dagger MembersInjector for TopPicksActivity. It holds one Provider per injected field.
 * injectMembers asks each provider for a value and assigns it: the repository through the
 * TrackingServiceActivity injector, and the three use cases through the static helpers here.
 */
package com.rentefen.beat2beatapp.ui.picks;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class TopPicksActivity_MembersInjector implements MembersInjector<TopPicksActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<TopPicksUseCase> topPicksUseCaseProvider;

  private final Provider<LikesUseCase> mLikesUseCaseProvider;

  private final Provider<SongsUseCase> mSongsUseCaseProvider;

  public TopPicksActivity_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<TopPicksUseCase> topPicksUseCaseProvider,
      Provider<LikesUseCase> mLikesUseCaseProvider,
      Provider<SongsUseCase> mSongsUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.topPicksUseCaseProvider = topPicksUseCaseProvider;
    this.mLikesUseCaseProvider = mLikesUseCaseProvider;
    this.mSongsUseCaseProvider = mSongsUseCaseProvider;
  }

  /**
   * Static factory that does the same as the constructor.
   */
  public static MembersInjector<TopPicksActivity> create(
      Provider<Repository> repositoryProvider,
      Provider<TopPicksUseCase> topPicksUseCaseProvider,
      Provider<LikesUseCase> mLikesUseCaseProvider,
      Provider<SongsUseCase> mSongsUseCaseProvider) {
    return new TopPicksActivity_MembersInjector(
        repositoryProvider, topPicksUseCaseProvider, mLikesUseCaseProvider, mSongsUseCaseProvider);
  }

  @Override
  public void injectMembers(TopPicksActivity instance) {
    // The inherited repository is set first, then this class's fields. Each provider's get() is
    // called once per injection.
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    injectTopPicksUseCase(instance, topPicksUseCaseProvider.get());
    injectMLikesUseCase(instance, mLikesUseCaseProvider.get());
    injectMSongsUseCase(instance, mSongsUseCaseProvider.get());
  }

  /**
   * The static setters write the package-private fields directly, so a single field can be
   * injected on its own.
   */
  public static void injectTopPicksUseCase(
      TopPicksActivity instance, TopPicksUseCase topPicksUseCase) {
    instance.topPicksUseCase = topPicksUseCase;
  }

  /**
   * Writes the likes use case that getPresenter passes to the presenter.
   */
  public static void injectMLikesUseCase(TopPicksActivity instance, LikesUseCase mLikesUseCase) {
    instance.mLikesUseCase = mLikesUseCase;
  }

  /**
   * Writes the songs use case that getPresenter passes to the presenter.
   */
  public static void injectMSongsUseCase(TopPicksActivity instance, SongsUseCase mSongsUseCase) {
    instance.mSongsUseCase = mSongsUseCase;
  }
}
