/*
 * Fills the dependency fields of a MainActivity from six providers. The constructor, or the static
 * create factory, stores the providers. injectMembers then pulls one value from each provider and
 * assigns it to the activity. The repository goes through
 * TrackingServiceActivity_MembersInjector.injectRepository, because that field belongs to the
 * base-activity part of the instance. The five use cases are written straight into MainActivity's
 * package-visible fields by the static inject methods, which can also be called alone to set a
 * single field.
 */
package com.rentefen.beat2beatapp.ui.main;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.main.MainUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("ALL")
public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
  /**
   * Each provider is asked for a value on every injectMembers call, so whether instances are
   * shared depends on how the provider itself is scoped.
   */
  private final Provider<Repository> repositoryProvider;

  private final Provider<MainUseCase> mainUseCaseProvider;

  private final Provider<MatchesUseCase> matchesUseCaseProvider;

  private final Provider<SongsUseCase> songsUseCaseProvider;

  private final Provider<ChatsUseCase> chatsUseCaseProvider;

  private final Provider<LikesUseCase> mLikesUseCaseProvider;

  public MainActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<MainUseCase> mainUseCaseProvider, Provider<MatchesUseCase> matchesUseCaseProvider,
      Provider<SongsUseCase> songsUseCaseProvider, Provider<ChatsUseCase> chatsUseCaseProvider,
      Provider<LikesUseCase> mLikesUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mainUseCaseProvider = mainUseCaseProvider;
    this.matchesUseCaseProvider = matchesUseCaseProvider;
    this.songsUseCaseProvider = songsUseCaseProvider;
    this.chatsUseCaseProvider = chatsUseCaseProvider;
    this.mLikesUseCaseProvider = mLikesUseCaseProvider;
  }

  /**
   * Static factory that does the same as the constructor, with the same argument order, and
   * returns the injector typed as the MembersInjector interface.
   */
  public static MembersInjector<MainActivity> create(Provider<Repository> repositoryProvider,
      Provider<MainUseCase> mainUseCaseProvider, Provider<MatchesUseCase> matchesUseCaseProvider,
      Provider<SongsUseCase> songsUseCaseProvider, Provider<ChatsUseCase> chatsUseCaseProvider,
      Provider<LikesUseCase> mLikesUseCaseProvider) {
    return new MainActivity_MembersInjector(repositoryProvider, mainUseCaseProvider, matchesUseCaseProvider, songsUseCaseProvider, chatsUseCaseProvider, mLikesUseCaseProvider);
  }

  @Override
  public void injectMembers(MainActivity instance) {
    // The repository is set first, through the base activity's injector, since that field is not
    // declared by MainActivity's own setters here.
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    injectMainUseCase(instance, mainUseCaseProvider.get());
    injectMatchesUseCase(instance, matchesUseCaseProvider.get());
    injectSongsUseCase(instance, songsUseCaseProvider.get());
    injectChatsUseCase(instance, chatsUseCaseProvider.get());
    injectMLikesUseCase(instance, mLikesUseCaseProvider.get());
  }

  /**
   * These setters assign without any null check, so a provider that returns null leaves the
   * corresponding field null.
   */
  public static void injectMainUseCase(MainActivity instance, MainUseCase mainUseCase) {
    instance.mainUseCase = mainUseCase;
  }

  public static void injectMatchesUseCase(MainActivity instance, MatchesUseCase matchesUseCase) {
    instance.matchesUseCase = matchesUseCase;
  }

  public static void injectSongsUseCase(MainActivity instance, SongsUseCase songsUseCase) {
    instance.songsUseCase = songsUseCase;
  }

  public static void injectChatsUseCase(MainActivity instance, ChatsUseCase chatsUseCase) {
    instance.chatsUseCase = chatsUseCase;
  }

  public static void injectMLikesUseCase(MainActivity instance, LikesUseCase mLikesUseCase) {
    instance.mLikesUseCase = mLikesUseCase;
  }
}
