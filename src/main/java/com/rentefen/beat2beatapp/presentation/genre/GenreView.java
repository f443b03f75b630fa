/*
 * Defines the commands GenrePresenter sends to the genre screen; each method's StateStrategyType
 * tells the view state how to queue that command for views that attach later.
 */
package com.rentefen.beat2beatapp.presentation.genre;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;

import java.util.List;

public interface GenreView extends MvpView {

    /**
     * Rendering the list keeps only the latest list for replay.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderView(List<GenreItem> genres);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderError(Throwable e);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void buttonVisibility(boolean shown);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderScrollState(int state);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void handleSelectedItems(int itemsSelected);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderCheckedOnEditMode(List<GenreItem> genreEntities);

    /**
     * Navigation and success signals run once and are not replayed after delivery.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void openMusicMattesScreen();

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onUserUpdateSuccess();

    /**
     * SingleStateStrategy makes this call replace everything queued before it.
     */
    @StateStrategyType(SingleStateStrategy.class)
    void showButtonProgress(boolean isApplyChangesClicked);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onCheckedItemsCountEqualsTotal(boolean active);

    /**
     * The boolean is whatever GenreUseCase.deselectAll returned.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void onDeselectAllComplete(boolean notEmptyCollection);
}
