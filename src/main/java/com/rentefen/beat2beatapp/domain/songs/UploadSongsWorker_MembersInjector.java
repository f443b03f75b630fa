package com.rentefen.beat2beatapp.domain.songs;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Fills UploadSongsWorker.songsUseCase by direct assignment, which requires that field to stay
 * non-private and in this package.
 */
public final class UploadSongsWorker_MembersInjector implements MembersInjector<UploadSongsWorker> {
  private final Provider<SongsUseCase> songsUseCaseProvider;

  public UploadSongsWorker_MembersInjector(Provider<SongsUseCase> songsUseCaseProvider) {
    this.songsUseCaseProvider = songsUseCaseProvider;
  }

  public static MembersInjector<UploadSongsWorker> create(
      Provider<SongsUseCase> songsUseCaseProvider) {
    return new UploadSongsWorker_MembersInjector(songsUseCaseProvider);
  }

  @Override
  public void injectMembers(UploadSongsWorker instance) {
    // Calls get() on the provider once per injection. Whether the instance is shared depends on
    // the provider's scope.
    injectSongsUseCase(instance, songsUseCaseProvider.get());
  }

  public static void injectSongsUseCase(UploadSongsWorker instance, SongsUseCase songsUseCase) {
    instance.songsUseCase = songsUseCase;
  }
}
