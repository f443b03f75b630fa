/*
 * Supplies the view state for SplashPresenter; each getViewState call builds a fresh
 * SplashView$$State that buffers view commands.
 */
package com.rentefen.beat2beatapp.presentation.splash;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SplashPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new SplashView$$State();
    }
}
