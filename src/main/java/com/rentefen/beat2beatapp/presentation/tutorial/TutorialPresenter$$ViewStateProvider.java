/*
 * Supplies the view state for TutorialPresenter; each getViewState call builds a fresh
 * TutorialView$$State that buffers view commands.
 */
package com.rentefen.beat2beatapp.presentation.tutorial;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class TutorialPresenter$$ViewStateProvider extends ViewStateProvider {
    public MvpViewState<? extends MvpView> getViewState() {
        return new TutorialView$$State();
    }
}
