/*
 * Lists every command the settings presenter can send to its screen. Each annotation picks how
 * that command is kept in the replay queue: AddToEndSingle keeps only the newest call of that
 * method, while SingleState clears everything queued before it. The command classes in
 * SettingsView$$State pass the same strategy class as each annotation here.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.presentation.error.ErrorItem;

import java.util.List;

public interface SettingsView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void buttonUpdateState(boolean state);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSettingsUpdatedError(Throwable throwable);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSettingsUpdatedSuccess();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onUserNameError();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onUserImageError();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderErrors(List<ErrorItem> errors);

    /**
     * Only the newest call is kept; the queued profile, error and genre commands stay.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showButtonProgress(boolean show);

    /**
     * SingleState here means a replay after this call shows only the genre screen, not an earlier
     * profile or error.
     */
    @StateStrategyType(SingleStateStrategy.class)
    void showGenresScreen();

    @StateStrategyType(SingleStateStrategy.class)
    void renderUserProfile(UserEntity user);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderUserProfileOnEditMode(UserEntity user, List<ImageResource> trackedPhotos);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderUserGenres(int totalChecked);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void clearImageViewByKey(int key);

    @StateStrategyType(SingleStateStrategy.class)
    void successLogout();

    @StateStrategyType(SingleStateStrategy.class)
    void closeScreen();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showErrorOnApplyChanges(Throwable throwable);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderError(Throwable throwable);

    @StateStrategyType(SingleStateStrategy.class)
    void openGenreScreen(boolean hasGenres);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void usernameUnderlineDefaultColor();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void birthdaydUnderlineDefaultColor();

    /**
     * No annotation; its command in SettingsView$$State uses AddToEndStrategy, so every call is
     * queued and replayed.
     */
    void closeBottomSheet();
}
