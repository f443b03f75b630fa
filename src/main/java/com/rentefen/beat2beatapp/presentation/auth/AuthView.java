package com.rentefen.beat2beatapp.presentation.auth;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import io.reactivex.annotations.NonNull;

/**
 * AddToEndSingle keeps only the latest command of each kind, so a view that reattaches sees it
 * again.
 */
public interface AuthView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onFacebookAuthError(Throwable throwable);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onGoogleAuthError(Throwable throwable);

    /**
     * One execution only, so a view that reattaches does not repeat the first-sign-in handling.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void onAuthSuccessFirstSignIn(@NonNull AuthState authState);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void onAuthSuccessDefaultSignIn();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void stopFacebookButtonAnimation();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void stopGoogleButtonAnimation();
}
