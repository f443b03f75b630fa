package com.rentefen.beat2beatapp.presentation.main;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

/**
 * Each call returns a new MainView$$State with no recorded commands.
 */
public class MainPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MainView$$State();
    }
}
