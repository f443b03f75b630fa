/*
 * Contract for the tutorial screen. The page list and auth view calls keep their latest instance
 * for replay to a newly attached view. setNextPage is one-off, so a view that is absent when it is
 * called never receives it.
 */
package com.rentefen.beat2beatapp.presentation.tutorial;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

public interface TutorialView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderView(List<TutorialItem> items);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void openAuthBottomView();

    @StateStrategyType(SkipStrategy.class)
    void setNextPage();
}
