/*
 * Creates a new ProfileViewerView$$State on each getViewState call, so each caller gets its own
 * command queue for ProfileViewerView.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileViewerPresenter$$ViewStateProvider extends ViewStateProvider {
    public ProfileViewerPresenter$$ViewStateProvider() {
    }

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileViewerView$$State();
    }
}
