package com.arellomobile.mvp;

import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.rentefen.beat2beatapp.presentation.auth.AuthPresenter;
import com.rentefen.beat2beatapp.presentation.auth.AuthPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.chat.ChatPresenter;
import com.rentefen.beat2beatapp.presentation.chat.ChatPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.genre.GenrePresenter;
import com.rentefen.beat2beatapp.presentation.genre.GenrePresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.main.MainPresenter;
import com.rentefen.beat2beatapp.presentation.main.MainPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.matches.MatchesPresenter;
import com.rentefen.beat2beatapp.presentation.matches.MatchesPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesPresenter;
import com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.picks.TopPicksPresenter;
import com.rentefen.beat2beatapp.presentation.picks.TopPicksPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.profile.ProfileNotificationPresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileNotificationPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.profile.ProfilePresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfilePresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerPresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.profile.ProfileViewerPresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileViewerPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.settings.SettingsEditPresenter;
import com.rentefen.beat2beatapp.presentation.settings.SettingsEditPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.settings.SettingsPresenter;
import com.rentefen.beat2beatapp.presentation.settings.SettingsPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.splash.SplashPresenter;
import com.rentefen.beat2beatapp.presentation.splash.SplashPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.presentation.tutorial.TutorialPresenter;
import com.rentefen.beat2beatapp.presentation.tutorial.TutorialPresenter$$ViewStateProvider;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.musicmates.MusicMatesActivity;
import com.rentefen.beat2beatapp.ui.musicmates.MusicMatesActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.profile.ProfileNotificationActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileNotificationActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.profile.ProfileSettingsActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileSettingsActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.profile.ProfileSupportedPlayersActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileSupportedPlayersActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.splash.SplashActivity;
import com.rentefen.beat2beatapp.ui.splash.SplashActivity$$PresentersBinder;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity$$PresentersBinder;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The registry moxy looks up by name: which ViewStateProvider serves each presenter, which
 * PresenterBinders fill each view's @InjectPresenter fields, and one shared instance of each
 * strategy. It is written by hand because the checked-in $$ classes are not regenerated.
 */
public final class MoxyReflector {

    private static Map<Class<?>, Object> sViewStateProviders;

    private static Map<Class<?>, List<Object>> sPresenterBinders;

    private static Map<Class<?>, Object> sStrategies;

    static {
        sViewStateProviders = new HashMap<>();
        sViewStateProviders.put(AuthPresenter.class, new AuthPresenter$$ViewStateProvider());
        sViewStateProviders.put(ChatPresenter.class, new ChatPresenter$$ViewStateProvider());
        sViewStateProviders.put(GenrePresenter.class, new GenrePresenter$$ViewStateProvider());
        sViewStateProviders.put(MainPresenter.class, new MainPresenter$$ViewStateProvider());
        sViewStateProviders.put(MatchesPresenter.class, new MatchesPresenter$$ViewStateProvider());
        sViewStateProviders.put(MusicMatesPresenter.class, new MusicMatesPresenter$$ViewStateProvider());
        sViewStateProviders.put(TopPicksPresenter.class, new TopPicksPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileNotificationPresenter.class, new ProfileNotificationPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfilePresenter.class, new ProfilePresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileSupportedPlayerPresenter.class, new ProfileSupportedPlayerPresenter$$ViewStateProvider());
        sViewStateProviders.put(ProfileViewerPresenter.class, new ProfileViewerPresenter$$ViewStateProvider());
        sViewStateProviders.put(SettingsEditPresenter.class, new SettingsEditPresenter$$ViewStateProvider());
        sViewStateProviders.put(SettingsPresenter.class, new SettingsPresenter$$ViewStateProvider());
        sViewStateProviders.put(SplashPresenter.class, new SplashPresenter$$ViewStateProvider());
        sViewStateProviders.put(TutorialPresenter.class, new TutorialPresenter$$ViewStateProvider());

        sPresenterBinders = new HashMap<>();
        sPresenterBinders.put(ChatActivity.class, Arrays.<Object>asList(new ChatActivity$$PresentersBinder()));
        sPresenterBinders.put(GenreActivity.class, Arrays.<Object>asList(new GenreActivity$$PresentersBinder()));
        sPresenterBinders.put(MainActivity.class, Arrays.<Object>asList(new MainActivity$$PresentersBinder()));
        sPresenterBinders.put(MatchesActivity.class, Arrays.<Object>asList(new MatchesActivity$$PresentersBinder()));
        sPresenterBinders.put(MusicMatesActivity.class, Arrays.<Object>asList(new MusicMatesActivity$$PresentersBinder()));
        sPresenterBinders.put(TopPicksActivity.class, Arrays.<Object>asList(new TopPicksActivity$$PresentersBinder()));
        sPresenterBinders.put(ProfileActivity.class, Arrays.<Object>asList(new ProfileActivity$$PresentersBinder()));
        sPresenterBinders.put(ProfileNotificationActivity.class, Arrays.<Object>asList(new ProfileNotificationActivity$$PresentersBinder()));
        sPresenterBinders.put(ProfileSettingsActivity.class, Arrays.<Object>asList(new ProfileSettingsActivity$$PresentersBinder()));
        sPresenterBinders.put(ProfileSupportedPlayersActivity.class, Arrays.<Object>asList(new ProfileSupportedPlayersActivity$$PresentersBinder()));
        sPresenterBinders.put(SettingsActivity.class, Arrays.<Object>asList(new SettingsActivity$$PresentersBinder()));
        sPresenterBinders.put(SplashActivity.class, Arrays.<Object>asList(new SplashActivity$$PresentersBinder()));
        sPresenterBinders.put(TutorialActivity.class, Arrays.<Object>asList(new TutorialActivity$$PresentersBinder()));

        sStrategies = new HashMap<>();
        sStrategies.put(AddToEndSingleStrategy.class, new AddToEndSingleStrategy());
        sStrategies.put(AddToEndStrategy.class, new AddToEndStrategy());
        sStrategies.put(OneExecutionStateStrategy.class, new OneExecutionStateStrategy());
        sStrategies.put(SingleStateStrategy.class, new SingleStateStrategy());
        sStrategies.put(SkipStrategy.class, new SkipStrategy());
    }

    /**
     * A new view state for the exact presenter class, or null when it has none.
     */
    public static Object getViewState(Class<?> presenterClass) {
        ViewStateProvider viewStateProvider = (ViewStateProvider) sViewStateProviders.get(presenterClass);
        if (viewStateProvider == null) {
            return null;
        }

        return viewStateProvider.getViewState();
    }

    /**
     * Null for a class with no presenters, so moxy goes on to its superclass.
     */
    public static List<Object> getPresenterBinders(Class<?> delegated) {
        return sPresenterBinders.get(delegated);
    }

    public static Object getStrategy(Class<?> strategyClass) {
        return sStrategies.get(strategyClass);
    }
}
