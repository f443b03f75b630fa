/*
 * Declares the calls made on the main screen's view: profile, chat list, new messages and chats,
 * playback state, match count, like time, progress, errors and dialogs. Each @StateStrategyType
 * annotation selects how MainView$$State keeps that call for views attached later.
 */
package com.rentefen.beat2beatapp.presentation.main;

import android.util.Pair;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.ui.ResultState;

import io.reactivex.annotations.NonNull;

import java.util.Date;
import java.util.List;

public interface MainView extends MvpView {

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderUserProfile(UserEntity meEntity);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showErrorEmptyState(Throwable error);

    /**
     * Errors are not retained, so a view attached afterwards does not show a stale error.
     */
    @StateStrategyType(SkipStrategy.class)
    void showError(Throwable e);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showContent(@NonNull ResultState<List<ChatEntity>> data);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showProgress(long delay);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void showEmptyState();

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updatePlaystate(Pair<Boolean, Song> state);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void setMatchesCount(int totalCount);

    /**
     * Runs once on the next attached view, so recreating the view does not restart the service.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void startMusicTrackerService(boolean needShowDialog);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderNewMessage(ChatMessageEntity messageEntity);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void updateLikeTime(Date likeDate, int time);

    @StateStrategyType(AddToEndSingleStrategy.class)
    void renderNewChat(ChatEntity chatEntity);

    /**
     * Delivered once to the next attached view and then dropped, so recreating the view does not
     * show the dialog again.
     */
    @StateStrategyType(OneExecutionStateStrategy.class)
    void showRateDialog();

    void showSpotifyPopup();

    /**
     * Also has no annotation and is recorded with AddToEndStrategy, so each start request repeats
     * on every later attach.
     */
    void startTrackNotifications();

    /**
     * Not retained, so a recreated view does not open the store a second time.
     */
    @StateStrategyType(SkipStrategy.class)
    void openGooglePlay();
}
