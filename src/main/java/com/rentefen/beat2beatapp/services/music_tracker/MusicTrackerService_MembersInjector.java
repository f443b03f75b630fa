/*
 * Fills the songsUseCase field of a MusicTrackerService from a Provider. This is the
 * member-injection step behind the service's inject(this) call in onCreate.
 */
package com.rentefen.beat2beatapp.services.music_tracker;

import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicTrackerService_MembersInjector implements MembersInjector<MusicTrackerService> {
  private final Provider<SongsUseCase> songsUseCaseProvider;

  public MusicTrackerService_MembersInjector(Provider<SongsUseCase> songsUseCaseProvider) {
    this.songsUseCaseProvider = songsUseCaseProvider;
  }

  public static MembersInjector<MusicTrackerService> create(
      Provider<SongsUseCase> songsUseCaseProvider) {
    return new MusicTrackerService_MembersInjector(songsUseCaseProvider);
  }

  @Override
  public void injectMembers(MusicTrackerService instance) {
    // The Provider is asked once per injectMembers call. The instance scope depends on the
    // binding.
    injectSongsUseCase(instance, songsUseCaseProvider.get());
  }

  public static void injectSongsUseCase(MusicTrackerService instance, SongsUseCase songsUseCase) {
    // Writes the field directly, which relies on it being package-visible rather than private.
    instance.songsUseCase = songsUseCase;
  }
}
