/*
 * Fills a SettingsActivity's injected fields through Dagger's MembersInjector contract. The six
 * providers are captured at construction, either directly or through the static create factory.
 * Each call to injectMembers asks every provider for one value and hands it to a static setter
 * that assigns the matching field on the activity. The repository goes through
 * TrackingServiceActivity_MembersInjector's helper, while the other five fields use the static
 * setters declared here. Those setters can also be called on their own to set a single field.
 */
package com.rentefen.beat2beatapp.ui.settings;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.ResourceProvider;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.settings.ImageTracker;
import com.rentefen.beat2beatapp.sockets.SocketManager;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SettingsActivity_MembersInjector implements MembersInjector<SettingsActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<ResourceProvider> resourceProvider;

  private final Provider<ProfileSettingsUseCase> settingsUseCaseProvider;

  private final Provider<GenreUseCase> profileGenreUseCaseProvider;

  private final Provider<ImageTracker> imageTrackerProvider;

  private final Provider<SocketManager> socketManagerProvider;

  /**
   * Only stores the providers and does not call them, so no dependency is created until
   * injectMembers runs.
   */
  public SettingsActivity_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<ProfileSettingsUseCase> settingsUseCaseProvider,
      Provider<GenreUseCase> profileGenreUseCaseProvider,
      Provider<ImageTracker> imageTrackerProvider,
      Provider<SocketManager> socketManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.resourceProvider = resourceProvider;
    this.settingsUseCaseProvider = settingsUseCaseProvider;
    this.profileGenreUseCaseProvider = profileGenreUseCaseProvider;
    this.imageTrackerProvider = imageTrackerProvider;
    this.socketManagerProvider = socketManagerProvider;
  }

  public static MembersInjector<SettingsActivity> create(
      Provider<Repository> repositoryProvider,
      Provider<ResourceProvider> resourceProvider,
      Provider<ProfileSettingsUseCase> settingsUseCaseProvider,
      Provider<GenreUseCase> profileGenreUseCaseProvider,
      Provider<ImageTracker> imageTrackerProvider,
      Provider<SocketManager> socketManagerProvider) {
    return new SettingsActivity_MembersInjector(repositoryProvider, resourceProvider, settingsUseCaseProvider, profileGenreUseCaseProvider, imageTrackerProvider, socketManagerProvider);
  }

  /**
   * Assigns the repository first, then the five settings fields, calling get() on each provider
   * once per injection. Whether a provider returns a shared or a fresh instance depends on how it
   * was bound.
   */
  @Override
  public void injectMembers(SettingsActivity instance) {
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    injectResourceProvider(instance, resourceProvider.get());
    injectSettingsUseCase(instance, settingsUseCaseProvider.get());
    injectProfileGenreUseCase(instance, profileGenreUseCaseProvider.get());
    injectImageTracker(instance, imageTrackerProvider.get());
    injectSocketManager(instance, socketManagerProvider.get());
  }

  /**
   * Each static setter writes straight into the activity's field, so this field and the four set
   * below cannot be private.
   */
  public static void injectResourceProvider(SettingsActivity instance,
      ResourceProvider resourceProvider) {
    instance.resourceProvider = resourceProvider;
  }

  public static void injectSettingsUseCase(SettingsActivity instance,
      ProfileSettingsUseCase settingsUseCase) {
    instance.settingsUseCase = settingsUseCase;
  }

  public static void injectProfileGenreUseCase(SettingsActivity instance,
      GenreUseCase profileGenreUseCase) {
    instance.profileGenreUseCase = profileGenreUseCase;
  }

  public static void injectImageTracker(SettingsActivity instance, ImageTracker imageTracker) {
    instance.imageTracker = imageTracker;
  }

  public static void injectSocketManager(SettingsActivity instance, SocketManager socketManager) {
    instance.socketManager = socketManager;
  }
}
