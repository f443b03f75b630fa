package com.rentefen.beat2beatapp.presentation.auth;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Gives each presenter a new AuthView$$State, which records commands so views can replay them.
 */
public class AuthPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new AuthView$$State();
    }
}
