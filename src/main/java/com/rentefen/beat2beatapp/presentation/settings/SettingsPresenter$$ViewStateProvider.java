/*
 * Supplies the view-state instance, a new SettingsView$$State on each call, that the MVP library
 * uses for the settings presenter.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SettingsPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SettingsView$$State();
    }
}
