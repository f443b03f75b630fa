/*
 * Supplies the view state for SettingsEditPresenter and returns a new SettingsEditView$$State on
 * each call.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class SettingsEditPresenter$$ViewStateProvider extends ViewStateProvider {
    public SettingsEditPresenter$$ViewStateProvider() {
    }

    public MvpViewState<? extends MvpView> getViewState() {
        return new SettingsEditView$$State();
    }
}
