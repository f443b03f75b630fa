/*
 * Declares the calls the matches presenter can make on its screen and, through StateStrategyType,
 * how MatchesView$$State keeps each one for screens that attach later. AddToEndSingleStrategy
 * keeps only the latest call of each kind, OneExecutionStateStrategy delivers a warning once, and
 * SkipStrategy drops the chat calls when no screen is attached.
 */
package com.rentefen.beat2beatapp.presentation.matches;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.yuyakaido.android.cardstackview.Direction;

import java.util.List;
import java.util.Map;

public interface MatchesView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showNextMatch(Direction direction);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showSucceedMatch(MatchEntity currentMatch, UserEntity wantMeetUser);
    @StateStrategyType(AddToEndSingleStrategy.class)
    void hideSucceedMatch();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showHelpDialog();

    /**
     * Without an annotation these two get AddToEndStrategy in MatchesView$$State, so every reload
     * and batch is replayed, in order.
     */
    void reloadCards(List<MatchEntity> matches, UserEntity currentUser, Map<String, GenreEntity> genreMap);
    void loadNextCards(List<MatchEntity> matches);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setActionsEnabled(boolean enabled);

    @StateStrategyType(OneExecutionStateStrategy.class)
    void showWarning(Throwable error);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showLoadingError(Throwable error);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateMatchesLoadingState(boolean loading);
    @StateStrategyType(AddToEndSingleStrategy.class)
    void showEmptyState();

    @StateStrategyType(SkipStrategy.class)
    void beginChatWithMatch(ChatEntity chat);

    @StateStrategyType(SkipStrategy.class)
    void stopChatLoading();

}
