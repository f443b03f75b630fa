/*
 * Declares the calls a profile viewer screen receives: like results from top picks or matches, a
 * block confirmation and errors. Likes and blocks are one-off events under
 * OneExecutionStateStrategy, while errors use AddToEndSingleStrategy so the latest one returns on
 * re-attach.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.data.external.picks.MarkLikedResult;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;

public interface ProfileViewerView extends MvpView {

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onLikeSuccess(String userId, MarkLikedResult result);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onLikeSuccess(String userId, MatchEntity entity);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void onBlockSuccess(String userId);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderError(Throwable throwable);
}
