/*
 * Hands the MVP library a new MusicMatesView$$State whenever it needs a view state for
 * MusicMatesPresenter.
 */
package com.rentefen.beat2beatapp.presentation.musicmates;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MusicMatesPresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MusicMatesView$$State();
    }
}
