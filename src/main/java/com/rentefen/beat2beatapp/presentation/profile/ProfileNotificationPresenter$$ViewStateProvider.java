/*
 * Supplies the view state for ProfileNotificationPresenter: each getViewState call returns a new
 * ProfileNotificationView$$State, which records view commands and replays them.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ProfileNotificationPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ProfileNotificationView$$State();
    }
}
