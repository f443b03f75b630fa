/*
 * Supplies the view state for ProfileSupportedPlayerPresenter: each getViewState call returns a
 * new ProfileSupportedPlayerView$$State, which records render commands and replays them.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileSupportedPlayerPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileSupportedPlayerView$$State();
    }
}
