/*
 * Stands between the matches presenter and its screens: every MatchesView call is wrapped in a
 * command object, handed to the inherited command queue (mViewCommands) and, when at least one
 * view is attached, forwarded to every view in mViews. Each command carries its arguments and a
 * strategy class. The strategy decides whether the command is kept for replay to a view that
 * attaches later, replaced by a newer call of the same kind, or dropped. Every method keeps the
 * same order: build the command, call beforeApply, return early if no view is attached, forward
 * the call to each view, then call afterApply. The nested command classes' apply methods re-issue
 * the stored call when the queue replays its state onto a view.
 */
package com.rentefen.beat2beatapp.presentation.matches;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;
import java.util.Map;

/**
 * Implements MatchesView so the presenter can call it as if it were the screen; mViews and
 * mViewCommands come from MvpViewState, and every method below uses both.
 */
public class MatchesView$$State extends MvpViewState<com.rentefen.beat2beatapp.presentation.matches.MatchesView> implements com.rentefen.beat2beatapp.presentation.matches.MatchesView
{
    @Override
    public void showHelpDialog() {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowHelpDialogCommand showHelpDialogCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowHelpDialogCommand();
        // beforeApply runs before the attached-view check so the strategy can queue the command
        // even with no view present; with AddToEndSingleStrategy any earlier help-dialog command
        // is removed first, so a view that attaches later opens the dialog once, not once per
        // call.
        mViewCommands.beforeApply(showHelpDialogCommand);

        // Returning here skips afterApply as well as the forwarding, so the command stays exactly
        // as beforeApply queued it until a view attaches and the queue is replayed.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // Each attached view gets the call directly, in mViews iteration order; views already
        // attached are not sent the queued commands again.
        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.showHelpDialog();
        }

        // afterApply runs only after every view has received the call, which is when a strategy
        // that drops a command once it has executed can remove it.
        mViewCommands.afterApply(showHelpDialogCommand);
    }

    @Override
    public void showNextMatch(com.yuyakaido.android.cardstackview.Direction direction) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowNextMatchCommand showNextMatchCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowNextMatchCommand(direction);
        // Repeated calls while no view is attached collapse to one command: two calls with
        // different directions leave only the second direction for replay.
        mViewCommands.beforeApply(showNextMatchCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.showNextMatch(direction);
        }

        mViewCommands.afterApply(showNextMatchCommand);
    }

    @Override
    public void showSucceedMatch(com.rentefen.beat2beatapp.data.internal.matches.MatchEntity currentMatch, com.rentefen.beat2beatapp.data.internal.user.UserEntity wantMeetUser) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowSucceedMatchCommand showSucceedMatchCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowSucceedMatchCommand(currentMatch, wantMeetUser);
        // Show and hide success are separate command kinds, so hideSucceedMatch does not remove a
        // queued show: after show then hide with no view attached, a new view replays both, in
        // that order.
        mViewCommands.beforeApply(showSucceedMatchCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.showSucceedMatch(currentMatch, wantMeetUser);
        }

        mViewCommands.afterApply(showSucceedMatchCommand);
    }

    @Override
    public void hideSucceedMatch() {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.HideSucceedMatchCommand hideSucceedMatchCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.HideSucceedMatchCommand();
        mViewCommands.beforeApply(hideSucceedMatchCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.hideSucceedMatch();
        }

        mViewCommands.afterApply(hideSucceedMatchCommand);
    }

    @Override
    public void reloadCards(List<com.rentefen.beat2beatapp.data.internal.matches.MatchEntity> matches, com.rentefen.beat2beatapp.data.internal.user.UserEntity currentUser, Map<String, com.rentefen.beat2beatapp.data.internal.genre.GenreEntity> genreMap) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ReloadCardsCommand reloadCardsCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ReloadCardsCommand(matches, currentUser, genreMap);
        // AddToEndStrategy keeps every reload: three calls made while detached replay as three
        // reloads, each with the list, user and genre map it was given.
        mViewCommands.beforeApply(reloadCardsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        // All attached views receive the same list, user and map references.
        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.reloadCards(matches, currentUser, genreMap);
        }

        mViewCommands.afterApply(reloadCardsCommand);
    }

    @Override
    public void loadNextCards(List<com.rentefen.beat2beatapp.data.internal.matches.MatchEntity> matches) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.LoadNextCardsCommand loadNextCardsCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.LoadNextCardsCommand(matches);
        // Each batch is queued as well, so a view attaching later receives every reloadCards and
        // loadNextCards call in the order they were made.
        mViewCommands.beforeApply(loadNextCardsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.loadNextCards(matches);
        }

        mViewCommands.afterApply(loadNextCardsCommand);
    }

    @Override
    public void setActionsEnabled(boolean enabled) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.SetActionsEnabledCommand setActionsEnabledCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.SetActionsEnabledCommand(enabled);
        // Only the latest flag survives in the queue: false then true leaves one command, so a
        // newly attached view ends with actions enabled.
        mViewCommands.beforeApply(setActionsEnabledCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.setActionsEnabled(enabled);
        }

        mViewCommands.afterApply(setActionsEnabledCommand);
    }

    @Override
    public void showWarning(Throwable error) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowWarningCommand showWarningCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowWarningCommand(error);
        // OneExecutionStateStrategy keeps the warning only until it is delivered: with views
        // attached, afterApply removes it straight away, so a view that reattaches does not see it
        // again, while a warning raised with no view attached waits for the next attach.
        mViewCommands.beforeApply(showWarningCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.showWarning(error);
        }

        mViewCommands.afterApply(showWarningCommand);
    }

    @Override
    public void showLoadingError(Throwable error) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowLoadingErrorCommand showLoadingErrorCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowLoadingErrorCommand(error);
        // Unlike showWarning, the latest loading error stays queued, so every view that attaches
        // later is shown it again until a newer error replaces it.
        mViewCommands.beforeApply(showLoadingErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.showLoadingError(error);
        }

        mViewCommands.afterApply(showLoadingErrorCommand);
    }

    @Override
    public void updateMatchesLoadingState(boolean loading) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.UpdateMatchesLoadingStateCommand updateMatchesLoadingStateCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.UpdateMatchesLoadingStateCommand(loading);
        // true then false leaves only the false command, so a newly attached view does not show a
        // loading state that has already ended.
        mViewCommands.beforeApply(updateMatchesLoadingStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.updateMatchesLoadingState(loading);
        }

        mViewCommands.afterApply(updateMatchesLoadingStateCommand);
    }

    @Override
    public void showEmptyState() {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowEmptyStateCommand showEmptyStateCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.ShowEmptyStateCommand();
        // Stays queued like the other AddToEndSingleStrategy commands; a later reloadCards is a
        // different kind of command and does not remove it.
        mViewCommands.beforeApply(showEmptyStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.showEmptyState();
        }

        mViewCommands.afterApply(showEmptyStateCommand);
    }

    @Override
    public void beginChatWithMatch(com.rentefen.beat2beatapp.data.internal.chats.ChatEntity chat) {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.BeginChatWithMatchCommand beginChatWithMatchCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.BeginChatWithMatchCommand(chat);
        // SkipStrategy never queues this command: a chat begun while no view is attached is lost,
        // and it is never replayed when a view attaches.
        mViewCommands.beforeApply(beginChatWithMatchCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.beginChatWithMatch(chat);
        }

        mViewCommands.afterApply(beginChatWithMatchCommand);
    }

    @Override
    public void stopChatLoading() {
        com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.StopChatLoadingCommand stopChatLoadingCommand = new com.rentefen.beat2beatapp.presentation.matches.MatchesView$$State.StopChatLoadingCommand();
        // Also dropped when detached, so a view attaching later never receives this call.
        mViewCommands.beforeApply(stopChatLoadingCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.matches.MatchesView view : mViews) {
            view.stopChatLoading();
        }

        mViewCommands.afterApply(stopChatLoadingCommand);
    }
    /**
     * Replay form of showHelpDialog; it stores no arguments, and its strategy keeps at most one in
     * the queue.
     */
    public class ShowHelpDialogCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        ShowHelpDialogCommand() {
            super("showHelpDialog", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            // Called on a view when the queue replays this command, repeating the original call.
            mvpView.showHelpDialog();
        }
    }

    public class ShowNextMatchCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * The direction passed to showNextMatch, kept so a replay swipes the same way.
         */
        public final com.yuyakaido.android.cardstackview.Direction direction;

        ShowNextMatchCommand(com.yuyakaido.android.cardstackview.Direction direction) {
            super("showNextMatch", AddToEndSingleStrategy.class);
            this.direction = direction;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.showNextMatch(direction);
        }
    }

    public class ShowSucceedMatchCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        public final com.rentefen.beat2beatapp.data.internal.matches.MatchEntity match;
        /**
         * Holds the method's wantMeetUser argument; apply passes it back in the same position.
         */
        public final com.rentefen.beat2beatapp.data.internal.user.UserEntity currentUser;

        ShowSucceedMatchCommand(com.rentefen.beat2beatapp.data.internal.matches.MatchEntity match, com.rentefen.beat2beatapp.data.internal.user.UserEntity currentUser) {
            super("showSucceedMatch", AddToEndSingleStrategy.class);
            this.match = match;
            this.currentUser = currentUser;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.showSucceedMatch(match, currentUser);
        }
    }

    public class HideSucceedMatchCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        HideSucceedMatchCommand() {
            super("hideSucceedMatch", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.hideSucceedMatch();
        }
    }

    public class ReloadCardsCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * The list, user and genre map are stored as the caller passed them, so changes the caller
         * makes to the list or map afterwards are what a replay sees.
         */
        public final List<com.rentefen.beat2beatapp.data.internal.matches.MatchEntity> matches;

        public final com.rentefen.beat2beatapp.data.internal.user.UserEntity user;

        public final Map<String, com.rentefen.beat2beatapp.data.internal.genre.GenreEntity> genres;

        ReloadCardsCommand(List<com.rentefen.beat2beatapp.data.internal.matches.MatchEntity> matches, com.rentefen.beat2beatapp.data.internal.user.UserEntity user, Map<String, com.rentefen.beat2beatapp.data.internal.genre.GenreEntity> genres) {
            // AddToEndStrategy appends without removing anything, matching reloadCards having no
            // strategy annotation in MatchesView.
            super("reloadCards", AddToEndStrategy.class);
            this.matches = matches;
            this.user = user;
            this.genres = genres;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.reloadCards(matches, user, genres);
        }
    }

    public class LoadNextCardsCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * Each loadNextCards call gets its own command holding its own batch, and all of them stay
         * in the queue.
         */
        public final List<com.rentefen.beat2beatapp.data.internal.matches.MatchEntity> matches;

        LoadNextCardsCommand(List<com.rentefen.beat2beatapp.data.internal.matches.MatchEntity> matches) {
            super("loadNextCards", AddToEndStrategy.class);
            this.matches = matches;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.loadNextCards(matches);
        }
    }

    public class SetActionsEnabledCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * The flag from setActionsEnabled, replayed unchanged.
         */
        public final boolean enabled;

        SetActionsEnabledCommand(boolean enabled) {
            super("setActionsEnabled", AddToEndSingleStrategy.class);
            this.enabled = enabled;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.setActionsEnabled(enabled);
        }
    }

    public class ShowWarningCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * The error passed to showWarning; its strategy delivers it to views once.
         */
        public final Throwable throwable;

        ShowWarningCommand(Throwable throwable) {
            super("showWarning", OneExecutionStateStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.showWarning(throwable);
        }
    }

    public class ShowLoadingErrorCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * The latest error passed to showLoadingError, replayed to each view that attaches while
         * it is queued.
         */
        public final Throwable throwable;

        ShowLoadingErrorCommand(Throwable throwable) {
            super("showLoadingError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.showLoadingError(throwable);
        }
    }

    public class UpdateMatchesLoadingStateCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * Holds the loading argument of updateMatchesLoadingState; apply passes it back unchanged.
         */
        public final boolean visible;

        UpdateMatchesLoadingStateCommand(boolean visible) {
            super("updateMatchesLoadingState", AddToEndSingleStrategy.class);
            this.visible = visible;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.updateMatchesLoadingState(visible);
        }
    }

    public class ShowEmptyStateCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        ShowEmptyStateCommand() {
            super("showEmptyState", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.showEmptyState();
        }
    }

    public class BeginChatWithMatchCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        /**
         * The chat passed to beginChatWithMatch.
         */
        public final com.rentefen.beat2beatapp.data.internal.chats.ChatEntity chatEntity;

        BeginChatWithMatchCommand(com.rentefen.beat2beatapp.data.internal.chats.ChatEntity chatEntity) {
            super("beginChatWithMatch", SkipStrategy.class);
            this.chatEntity = chatEntity;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.beginChatWithMatch(chatEntity);
        }
    }

    public class StopChatLoadingCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.matches.MatchesView> {
        StopChatLoadingCommand() {
            // Uses SkipStrategy like BeginChatWithMatchCommand, so the queue never holds it.
            super("stopChatLoading", SkipStrategy.class);
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.matches.MatchesView mvpView) {
            mvpView.stopChatLoading();
        }
    }
}
