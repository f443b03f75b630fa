/*
 * Gives the MVP library the view state for the top picks presenter by returning a new
 * TopPicksView$$State on each getViewState call.
 */
package com.rentefen.beat2beatapp.presentation.picks;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class TopPicksPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new TopPicksView$$State();
    }
}
