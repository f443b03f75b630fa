/*
 * Declares the application-wide Dagger component assembled from AppModule, DataModule and
 * LocationModule. Besides exposing the Context binding, it offers one member-injection method per
 * Android entry point: activities, a service, a broadcast receiver, a worker and the messaging
 * class. Each of these methods fills that object's @Inject members from the module bindings.
 */
package com.rentefen.beat2beatapp.di;

import android.content.Context;

import com.rentefen.beat2beatapp.domain.songs.UploadSongsWorker;
import com.rentefen.beat2beatapp.services.FirebaseMessaging;
import com.rentefen.beat2beatapp.services.music_tracker.MusicBroadcastReceiver;
import com.rentefen.beat2beatapp.services.music_tracker.MusicTrackerService;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.rentefen.beat2beatapp.ui.musicmates.MusicMatesActivity;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileNotificationActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileSettingsActivity;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity;
import com.rentefen.beat2beatapp.ui.splash.SplashActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = {AppModule.class, DataModule.class, LocationModule.class})
public interface AppComponent {

    Context context();

    // Member injection does not create the target; the framework-created object must pass itself
    // in before using its injected fields.
    void inject(GenreActivity target);

    void inject(MatchesActivity target);

    void inject(SplashActivity target);

    void inject(UploadSongsWorker target);

    void inject(MusicBroadcastReceiver target);

    void inject(MainActivity target);

    void inject(MusicTrackerService target);

    void inject(SettingsActivity target);

    void inject(ProfileSettingsActivity target);

    void inject(TutorialActivity target);

    void inject(FirebaseMessaging target);

    void inject(ChatActivity target);

    void inject(TopPicksActivity target);

    void inject(ProfileActivity target);

    void inject(ProfileNotificationActivity target);

    void inject(MusicMatesActivity target);
}
