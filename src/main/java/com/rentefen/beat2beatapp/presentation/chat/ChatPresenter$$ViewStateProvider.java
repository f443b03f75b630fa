/*
 * Supplies the chat presenter's view state: each getViewState call builds a new ChatView$$State
 * that queues commands and replays them to views.
 */
package com.rentefen.beat2beatapp.presentation.chat;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.ViewStateProvider;
import com.arellomobile.mvp.viewstate.MvpViewState;

public class ChatPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new ChatView$$State();
    }
}
