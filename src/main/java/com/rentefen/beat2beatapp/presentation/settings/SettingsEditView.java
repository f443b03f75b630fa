/*
 * Declares the calls the settings presenter makes on its screen: rendering the loaded settings,
 * gender selections and errors, toggling the save button, closing with the updated user and
 * signalling logout. The strategy annotations decide how each call is kept for views that attach
 * later.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.auth.User;

import io.reactivex.annotations.NonNull;

import java.util.Set;

public interface SettingsEditView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderUserProfile(@NonNull SettingsEditItem item);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderError(@NonNull Throwable throwable);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderGender(final Set<Gender> genders);

    /**
     * OneExecutionStateStrategy delivers the logout signal once and does not replay it when a view
     * attaches again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onSuccessLogout();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void saveButtonVisibility(final boolean checkIfFieldHasChanged);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void closeView(final User user);
}
