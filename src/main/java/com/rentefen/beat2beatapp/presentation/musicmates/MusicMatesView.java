/*
 * Sets out what the music-mates settings screen must do: render the search gender, edited gender
 * sets and errors, show button progress and open the geolocation screen. Each method's
 * @StateStrategyType decides how its call is kept for views that attach later.
 */
package com.rentefen.beat2beatapp.presentation.musicmates;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.domain.auth.Gender;

import java.util.Set;

public interface MusicMatesView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderErrors(Throwable throwable);

    @StateStrategyType(SingleStateStrategy.class)
    void openGeolocationScreen();

    @StateStrategyType(SingleStateStrategy.class)
    void showButtonProgress();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderViewState(Gender oppositeGender);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderGendersOnEdit(Set<Gender> searchingGenders);
}
