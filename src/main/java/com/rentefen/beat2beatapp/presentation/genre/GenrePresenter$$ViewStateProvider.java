/*
 * Hands the Moxy framework a fresh GenreView$$State each time getViewState is called;
 * GenrePresenter queues and replays its view commands through it.
 */
package com.rentefen.beat2beatapp.presentation.genre;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class GenrePresenter$$ViewStateProvider extends ViewStateProvider {

    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new GenreView$$State();
    }
}
