/*
 * Screen contract for the splash presenter. Under AddToEndSingleStrategy, the last call of each
 * method is replayed to a view that attaches again.
 */
package com.rentefen.beat2beatapp.presentation.splash;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

public interface SplashView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void openTutorial();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onSplashComplete(boolean isSigned, boolean isUserHasProfile);
}
