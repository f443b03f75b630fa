/*
 * Dagger members injector for ProfileSettingsActivity. It holds one Provider per dependency.
 * injectMembers takes a value from each provider and writes it into the activity's fields. The
 * repository field belongs to the parent class, so it is set through TrackingServiceActivity's
 * injector. The other three are set by the static helpers in this class.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.sockets.SocketManager;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ProfileSettingsActivity_MembersInjector implements MembersInjector<ProfileSettingsActivity> {
  private final Provider<Repository> repositoryProvider;

  private final Provider<MusicMattesUseCase> mattesUseCaseProvider;

  private final Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider;

  private final Provider<SocketManager> socketManagerProvider;

  public ProfileSettingsActivity_MembersInjector(
      Provider<Repository> repositoryProvider,
      Provider<MusicMattesUseCase> mattesUseCaseProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider,
      Provider<SocketManager> socketManagerProvider) {
    this.repositoryProvider = repositoryProvider;
    this.mattesUseCaseProvider = mattesUseCaseProvider;
    this.profileSettingsUseCaseProvider = profileSettingsUseCaseProvider;
    this.socketManagerProvider = socketManagerProvider;
  }

  /**
   * This factory does the same as the constructor; it lets a component build the injector from its
   * providers.
   */
  public static MembersInjector<ProfileSettingsActivity> create(
      Provider<Repository> repositoryProvider,
      Provider<MusicMattesUseCase> mattesUseCaseProvider,
      Provider<ProfileSettingsUseCase> profileSettingsUseCaseProvider,
      Provider<SocketManager> socketManagerProvider) {
    return new ProfileSettingsActivity_MembersInjector(
        repositoryProvider, mattesUseCaseProvider, profileSettingsUseCaseProvider, socketManagerProvider);
  }

  @Override
  public void injectMembers(ProfileSettingsActivity instance) {
    // The parent class's field is filled first, then this class's own fields; none of these
    // assignments reads another.
    TrackingServiceActivity_MembersInjector.injectRepository(instance, repositoryProvider.get());
    injectMattesUseCase(instance, mattesUseCaseProvider.get());
    injectProfileSettingsUseCase(instance, profileSettingsUseCaseProvider.get());
    injectSocketManager(instance, socketManagerProvider.get());
  }

  /**
   * These helpers write the package-private fields directly, which is why those fields in the
   * activity cannot be private.
   */
  public static void injectMattesUseCase(
      ProfileSettingsActivity instance, MusicMattesUseCase mattesUseCase) {
    instance.mattesUseCase = mattesUseCase;
  }

  public static void injectProfileSettingsUseCase(
      ProfileSettingsActivity instance, ProfileSettingsUseCase profileSettingsUseCase) {
    instance.profileSettingsUseCase = profileSettingsUseCase;
  }

  public static void injectSocketManager(
      ProfileSettingsActivity instance, SocketManager socketManager) {
    instance.socketManager = socketManager;
  }
}
