/*
 * Dagger members injector for ChatActivity. It holds providers for the repository and the two use
 * cases, and injectMembers pulls one instance from each and writes it into the activity's
 * package-visible fields. The repository field, declared on TrackingServiceActivity, is set
 * through that class's injector, so the superclass field is filled by the same code that injects
 * the superclass itself.
 */
package com.rentefen.beat2beatapp.ui.chat;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatActivity_MembersInjector implements MembersInjector<ChatActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ChatsUseCase> chatsUseCaseProvider;

  private final Provider<MatchesUseCase> matchesUseCaseProvider;

  public ChatActivity_MembersInjector(Provider<Repository> repositoryProvider,
      Provider<ChatsUseCase> chatsUseCaseProvider, Provider<MatchesUseCase> matchesUseCaseProvider) {
    this.repositoryProvider = repositoryProvider;
    this.chatsUseCaseProvider = chatsUseCaseProvider;
    this.matchesUseCaseProvider = matchesUseCaseProvider;
  }

  public static MembersInjector<ChatActivity> create(Provider<Repository> repositoryProvider,
      Provider<ChatsUseCase> chatsUseCaseProvider, Provider<MatchesUseCase> matchesUseCaseProvider) {
    return new ChatActivity_MembersInjector(repositoryProvider, chatsUseCaseProvider, matchesUseCaseProvider);
  }

  /**
   * Sets the repository first, then the chats and matches use cases. Every call asks each provider
   * again, so whether instances are shared across activities depends on how those providers are
   * scoped.
   */
  @Override
  public void injectMembers(ChatActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    injectChatsUseCase(instance, chatsUseCaseProvider.get());
    injectMatchesUseCase(instance, matchesUseCaseProvider.get());
  }

  /**
   * Static setters like this one let other injectors set a single field without building the whole
   * injector.
   */
  public static void injectChatsUseCase(ChatActivity instance, ChatsUseCase chatsUseCase) {
    instance.chatsUseCase = chatsUseCase;
  }

  public static void injectMatchesUseCase(ChatActivity instance, MatchesUseCase matchesUseCase) {
    instance.matchesUseCase = matchesUseCase;
  }
}
