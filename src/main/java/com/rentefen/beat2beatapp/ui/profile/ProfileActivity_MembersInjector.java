/*
 * Fills a ProfileActivity's injectable fields with Dagger. The repository is set through
 * TrackingServiceActivity_MembersInjector's setter, and four use cases through this class's own
 * static setters. Providers are stored at construction but queried only in injectMembers, once per
 * field per call, so whether an instance is shared is up to each provider. create is a static
 * factory equal to calling the constructor.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileActivity_MembersInjector implements MembersInjector<ProfileActivity> {
  /**
   * Providers, not values, are held, so building the injector creates no dependencies.
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<GenreUseCase> genreUseCaseProvider;

  private final Provider<TopPicksUseCase> topPicksUseCaseProvider;

  private final Provider<MatchesUseCase> matchesUseCaseProvider;

  private final Provider<LikesUseCase> likeUseCaseProvider;

  public ProfileActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<GenreUseCase> genreUseCaseProvider, Provider<TopPicksUseCase> topPicksUseCaseProvider,
      Provider<MatchesUseCase> matchesUseCaseProvider,
      Provider<LikesUseCase> likeUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.genreUseCaseProvider = genreUseCaseProvider;
    this.topPicksUseCaseProvider = topPicksUseCaseProvider;
    this.matchesUseCaseProvider = matchesUseCaseProvider;
    this.likeUseCaseProvider = likeUseCaseProvider;
  }

  public static MembersInjector<ProfileActivity> create(Provider<Repository> repositoryProvider,
      Provider<GenreUseCase> genreUseCaseProvider, Provider<TopPicksUseCase> topPicksUseCaseProvider,
      Provider<MatchesUseCase> matchesUseCaseProvider,
      Provider<LikesUseCase> likeUseCaseProvider) {
    return new ProfileActivity_MembersInjector(repositoryProvider, genreUseCaseProvider, topPicksUseCaseProvider, matchesUseCaseProvider, likeUseCaseProvider);
  }

  @Override
  public void injectMembers(ProfileActivity instance) {
    // The repository is set first, then the four use cases. The four local setters are plain field
    // assignments, so their order does not change the result.
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    injectGenreUseCase(instance, genreUseCaseProvider.get());
    injectTopPicksUseCase(instance, topPicksUseCaseProvider.get());
    injectMatchesUseCase(instance, matchesUseCaseProvider.get());
    injectLikeUseCase(instance, likeUseCaseProvider.get());
  }

  /**
   * Public and static, so one field can be set without an injector instance, as injectMembers
   * itself does for the repository with another injector.
   */
  public static void injectGenreUseCase(ProfileActivity instance, GenreUseCase genreUseCase) {
    instance.genreUseCase = genreUseCase;
  }

  public static void injectTopPicksUseCase(ProfileActivity instance,
      TopPicksUseCase topPicksUseCase) {
    instance.topPicksUseCase = topPicksUseCase;
  }

  public static void injectMatchesUseCase(ProfileActivity instance, MatchesUseCase matchesUseCase) {
    instance.matchesUseCase = matchesUseCase;
  }

  public static void injectLikeUseCase(ProfileActivity instance, LikesUseCase likeUseCase) {
    // The field is named likeUseCase but holds a LikesUseCase.
    instance.likeUseCase = likeUseCase;
  }
}
