/*
 * Fills the five injected fields of FirebaseMessaging from Dagger providers. injectMembers asks
 * each provider for a value once per call, in the order repository, preferences, gson, chats use
 * case, matches use case, and passes it to a static setter. Each static setter writes one field
 * and can be called on its own. The setters assign the package-private fields directly, which only
 * works because this class shares their package.
 */
package com.rentefen.beat2beatapp.services;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.Preferences;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FirebaseMessaging_MembersInjector implements MembersInjector<FirebaseMessaging> {
	private final Provider<Repository> repositoryProvider;
	private final Provider<Preferences> preferencesProvider;
	private final Provider<Gson> gsonProvider;
	private final Provider<ChatsUseCase> chatsUseCaseProvider;
	private final Provider<MatchesUseCase> matchesUseCaseProvider;

	/**
	 * Keeps providers rather than values, so nothing is resolved until injectMembers runs.
	 */
	public FirebaseMessaging_MembersInjector(Provider<Repository> repositoryProvider, Provider<Preferences> preferencesProvider, Provider<Gson> gsonProvider, Provider<ChatsUseCase> chatsUseCaseProvider, Provider<MatchesUseCase> matchesUseCaseProvider) {
		this.repositoryProvider = repositoryProvider;
		this.preferencesProvider = preferencesProvider;
		this.gsonProvider = gsonProvider;
		this.chatsUseCaseProvider = chatsUseCaseProvider;
		this.matchesUseCaseProvider = matchesUseCaseProvider;
	}

	/**
	 * Static factory that only forwards its arguments to the constructor.
	 */
	public static MembersInjector<FirebaseMessaging> create(Provider<Repository> repositoryProvider, Provider<Preferences> preferencesProvider, Provider<Gson> gsonProvider, Provider<ChatsUseCase> chatsUseCaseProvider, Provider<MatchesUseCase> matchesUseCaseProvider) {
		return new FirebaseMessaging_MembersInjector(repositoryProvider, preferencesProvider, gsonProvider, chatsUseCaseProvider, matchesUseCaseProvider);
	}

	@Override
	public void injectMembers(FirebaseMessaging instance) {
		injectRepository(instance, repositoryProvider.get());
		injectPreferences(instance, preferencesProvider.get());
		injectGson(instance, gsonProvider.get());
		injectChatsUseCase(instance, chatsUseCaseProvider.get());
		injectMatchesUseCase(instance, matchesUseCaseProvider.get());
	}

	public static void injectRepository(FirebaseMessaging instance, Repository repository) {
		instance.repository = repository;
	}

	public static void injectPreferences(FirebaseMessaging instance, Preferences preferences) {
		instance.preferences = preferences;
	}

	public static void injectGson(FirebaseMessaging instance, Gson gson) {
		instance.gson = gson;
	}

	public static void injectChatsUseCase(FirebaseMessaging instance, ChatsUseCase chatsUseCase) {
		instance.chatsUseCase = chatsUseCase;
	}

	public static void injectMatchesUseCase(FirebaseMessaging instance, MatchesUseCase matchesUseCase) {
		instance.matchesUseCase = matchesUseCase;
	}
}
