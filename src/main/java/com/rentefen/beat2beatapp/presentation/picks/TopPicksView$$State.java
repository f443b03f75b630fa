/*
 * Acts as the proxy the presenter calls in place of the real view. Each method wraps its arguments
 * in a command, records it through mViewCommands and then calls every attached view. Commands are
 * recorded before the view check, so calls made while no view is attached are kept and replayed
 * when one attaches. How long a command is kept depends on its strategy. AddToEndSingleStrategy
 * keeps only the newest command with a given tag, at the end of the queue.
 * OneExecutionStateStrategy removes the command once it has been applied.
 */
package com.rentefen.beat2beatapp.presentation.picks;

import android.util.Pair;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.ui.picks.PicksItem;

import java.util.Date;
import java.util.List;

public class TopPicksView$$State extends MvpViewState<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> implements com.rentefen.beat2beatapp.presentation.picks.TopPicksView {
    /**
     * Every method below follows the same order: record the command, deliver it to the views, then
     * call afterApply.
     */
    @Override
    public void renderError(Throwable throwable) {
        RenderErrorCommand renderErrorCommand = new RenderErrorCommand(throwable);
        // beforeApply runs even when no view is attached, so the command always enters the replay
        // queue; for this strategy an earlier renderError command is dropped here.
        mViewCommands.beforeApply(renderErrorCommand);

        // With no view attached the method returns before afterApply, and the recorded command
        // waits for the next view that attaches.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.renderError(throwable);
        }

        // afterApply lets the strategy adjust the queue after a live delivery.
        mViewCommands.afterApply(renderErrorCommand);
    }

    @Override
    public void renderPicks(List<PicksItem> items, int likesCount) {
        // Replaces any earlier renderPicks command, so a view that attaches later gets only the
        // latest list and count; the list reference is stored as given.
        RenderPicksCommand renderPicksCommand = new RenderPicksCommand(items, likesCount);
        mViewCommands.beforeApply(renderPicksCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.renderPicks(items, likesCount);
        }

        mViewCommands.afterApply(renderPicksCommand);
    }

    @Override
    public void updateRemainingLikesAndTime(int likeUses, int totalLikes, Date nextLikeUpdate) {
        // Stores all three values in one command, so a replay restores the count, the total and
        // the date together.
        UpdateRemainingLikesAndTimeCommand updateRemainingLikesAndTimeCommand = new UpdateRemainingLikesAndTimeCommand(likeUses, totalLikes, nextLikeUpdate);
        mViewCommands.beforeApply(updateRemainingLikesAndTimeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.updateRemainingLikesAndTime(likeUses, totalLikes, nextLikeUpdate);
        }

        mViewCommands.afterApply(updateRemainingLikesAndTimeCommand);
    }

    @Override
    public void renderCurrentUserInfo(UserEntity user) {
        // The user passed in is kept for replay, so a new view shows the most recently rendered
        // user.
        RenderCurrentUserInfoCommand renderCurrentUserInfoCommand = new RenderCurrentUserInfoCommand(user);
        mViewCommands.beforeApply(renderCurrentUserInfoCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.renderCurrentUserInfo(user);
        }

        mViewCommands.afterApply(renderCurrentUserInfoCommand);
    }

    @Override
    public void removeUserFromList(String id) {
        // Replacement by tag keeps only the latest removeUserFromList. A view that attaches later
        // therefore replays that single removal, in call order relative to the other kept
        // commands.
        RemoveUserFromListCommand removeUserFromListCommand = new RemoveUserFromListCommand(id);
        mViewCommands.beforeApply(removeUserFromListCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.removeUserFromList(id);
        }

        mViewCommands.afterApply(removeUserFromListCommand);
    }

    @Override
    public void showProgress(boolean state) {
        // Only the last progress state is replayed, so a view that attaches later shows whichever
        // state was set most recently.
        ShowProgressCommand showProgressCommand = new ShowProgressCommand(state);
        mViewCommands.beforeApply(showProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.showProgress(state);
        }

        mViewCommands.afterApply(showProgressCommand);
    }

    @Override
    public void showUserProfileById(String id) {
        // The only command using OneExecutionStateStrategy. With no view attached it is queued and
        // applied once on attach; after a live delivery afterApply removes it, so it is not
        // replayed.
        ShowUserProfileByIdCommand showUserProfileByIdCommand = new ShowUserProfileByIdCommand(id);
        mViewCommands.beforeApply(showUserProfileByIdCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.showUserProfileById(id);
        }

        mViewCommands.afterApply(showUserProfileByIdCommand);
    }

    @Override
    public void updatePlaystate(Pair<Boolean, Song> state) {
        // Keeps the newest play state for replay; the presenter has already filtered out repeated
        // equal states.
        UpdatePlaystateCommand updatePlaystateCommand = new UpdatePlaystateCommand(state);
        mViewCommands.beforeApply(updatePlaystateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (com.rentefen.beat2beatapp.presentation.picks.TopPicksView view : mViews) {
            view.updatePlaystate(state);
        }

        mViewCommands.afterApply(updatePlaystateCommand);
    }

    /**
     * Each command class stores the arguments of one call. The first super argument is the tag the
     * strategy uses to find earlier commands of the same kind.
     */
    public class UpdatePlaystateCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final Pair<Boolean, Song> state;

        UpdatePlaystateCommand(Pair<Boolean, Song> state) {
            super("updatePlaystate", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.updatePlaystate(state);
        }
    }
    public class ShowUserProfileByIdCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final String id;

        ShowUserProfileByIdCommand(String id) {
            // The strategy given here must match the annotation on TopPicksView for the replay
            // rules to hold.
            super("showUserProfileById", OneExecutionStateStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.showUserProfileById(id);
        }
    }
    /**
     * Its state is replayed through apply when a view attaches.
     */
    public class ShowProgressCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final boolean state;

        ShowProgressCommand(boolean state) {
            super("showProgress", AddToEndSingleStrategy.class);
            this.state = state;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.showProgress(state);
        }
    }
    public class RemoveUserFromListCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final String id;

        RemoveUserFromListCommand(String id) {
            super("removeUserFromList", AddToEndSingleStrategy.class);
            this.id = id;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.removeUserFromList(id);
        }
    }
    /**
     * Holds the user entity so apply can render it again on another view.
     */
    public class RenderCurrentUserInfoCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final UserEntity user;

        RenderCurrentUserInfoCommand(UserEntity user) {
            super("renderCurrentUserInfo", AddToEndSingleStrategy.class);
            this.user = user;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.renderCurrentUserInfo(user);
        }
    }
    public class UpdateRemainingLikesAndTimeCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final int likeUses;

        public final int totalLikes;

        public final Date nextLikeUpdate;

        UpdateRemainingLikesAndTimeCommand(int likeUses, int totalLikes, Date nextLikeUpdate) {
            super("updateRemainingLikesAndTime", AddToEndSingleStrategy.class);
            this.likeUses = likeUses;
            this.totalLikes = totalLikes;
            this.nextLikeUpdate = nextLikeUpdate;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.updateRemainingLikesAndTime(likeUses, totalLikes, nextLikeUpdate);
        }
    }
    /**
     * apply hands the same stored list and count to each view it is replayed on.
     */
    public class RenderPicksCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final List<PicksItem> items;

        public final int likesCount;

        RenderPicksCommand(List<PicksItem> items, int likesCount) {
            super("renderPicks", AddToEndSingleStrategy.class);
            this.items = items;
            this.likesCount = likesCount;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.renderPicks(items, likesCount);
        }
    }
    /**
     * Holds the last throwable so a view that attaches later shows that error again.
     */
    public class RenderErrorCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.picks.TopPicksView> {
        public final Throwable throwable;

        RenderErrorCommand(Throwable throwable) {
            super("renderError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.picks.TopPicksView mvpView) {
            mvpView.renderError(throwable);
        }
    }
}
