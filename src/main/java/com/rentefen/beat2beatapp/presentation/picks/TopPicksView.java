/*
 * Sets out the calls the top picks presenter makes on its screen, and gives each call the state
 * strategy the generated view state uses for replay. Every method except showUserProfileById uses
 * AddToEndSingleStrategy, so a reattached view gets the latest call of each.
 */
package com.rentefen.beat2beatapp.presentation.picks;

import android.util.Pair;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.ui.picks.PicksItem;

import java.util.Date;
import java.util.List;

public interface TopPicksView extends MvpView {
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress(boolean state);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderError(@NonNull Throwable throwable);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderPicks(@NonNull List<PicksItem> items, int likesCount);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateRemainingLikesAndTime(int likeUses, int totalLikes, @NonNull Date nextLikeUpdate);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderCurrentUserInfo(@NonNull UserEntity user);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void removeUserFromList(@NonNull String id);

    /**
     * OneExecutionStateStrategy applies this once and never replays it to a reattached view.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showUserProfileById(@NonNull String id);

    /**
     * Receives play-state pairs from the songs use case after the presenter drops repeated equal
     * values.
     */
    @StateStrategyType(AddToEndSingleStrategy.class)
    void updatePlaystate(Pair<Boolean, Song> state);
}
