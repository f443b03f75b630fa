/*
 * Fills the songsUseCase field of a MusicBroadcastReceiver from a Provider. This is the
 * member-injection step behind the receiver's inject(this) call.
 */
package com.rentefen.beat2beatapp.services.music_tracker;

import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MusicBroadcastReceiver_MembersInjector implements MembersInjector<MusicBroadcastReceiver> {
  private final Provider<SongsUseCase> songsUseCaseProvider;

  public MusicBroadcastReceiver_MembersInjector(Provider<SongsUseCase> songsUseCaseProvider) {
    this.songsUseCaseProvider = songsUseCaseProvider;
  }

  public static MembersInjector<MusicBroadcastReceiver> create(
      Provider<SongsUseCase> songsUseCaseProvider) {
    return new MusicBroadcastReceiver_MembersInjector(songsUseCaseProvider);
  }

  @Override
  public void injectMembers(MusicBroadcastReceiver instance) {
    // The Provider is asked once per injectMembers call. Whether the same instance comes back
    // depends on how SongsUseCase is bound.
    injectSongsUseCase(instance, songsUseCaseProvider.get());
  }

  public static void injectSongsUseCase(MusicBroadcastReceiver instance,
      SongsUseCase songsUseCase) {
    // Writes the field directly, which relies on it being package-visible rather than private.
    instance.songsUseCase = songsUseCase;
  }
}
