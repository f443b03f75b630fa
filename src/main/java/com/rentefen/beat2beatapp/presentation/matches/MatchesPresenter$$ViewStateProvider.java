/*
 * Tells the Moxy framework how to build the view state for MatchesPresenter: each call to
 * getViewState returns a new MatchesView$$State.
 */
package com.rentefen.beat2beatapp.presentation.matches;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class MatchesPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new MatchesView$$State();
    }
}
