/*
 * Queues each ProfileViewerView call as a command and forwards it to every attached view, so
 * presenter results survive while no view is attached. Every method builds a command, passes it to
 * beforeApply, calls the view method on each entry of mViews, then calls afterApply. The like and
 * block commands use OneExecutionStateStrategy, so afterApply drops them once delivered. When no
 * view is attached, the early return leaves them queued for a single delivery to the next view.
 * The error command uses AddToEndSingleStrategy and stays queued, so a re-attached view sees the
 * latest error again.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.rentefen.beat2beatapp.data.external.picks.MarkLikedResult;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;

import java.util.Iterator;

public class ProfileViewerView$$State extends MvpViewState<ProfileViewerView> implements ProfileViewerView {

    @Override
    public void renderError(Throwable throwable) {
        RenderErrorCommand renderErrorCommand =
                new RenderErrorCommand(throwable);
        this.mViewCommands.beforeApply(renderErrorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) return;

        Iterator viewIterator = this.mViews.iterator();

        while (viewIterator.hasNext()) {
            ProfileViewerView view = (ProfileViewerView) viewIterator.next();
            view.renderError(throwable);
        }

        this.mViewCommands.afterApply(renderErrorCommand);
    }

    @Override
    public void onLikeSuccess(String userId, MarkLikedResult result) {
        OnLikeSuccessCommand onLikeSuccessCommand =
                new OnLikeSuccessCommand(userId, result);
        this.mViewCommands.beforeApply(onLikeSuccessCommand);

        // Without a view the return skips afterApply, so this like stays queued and the next
        // attaching view receives it exactly once.
        if (this.mViews == null || this.mViews.isEmpty()) return;

        Iterator viewIterator = this.mViews.iterator();

        while (viewIterator.hasNext()) {
            ProfileViewerView view = (ProfileViewerView) viewIterator.next();
            view.onLikeSuccess(userId, result);
        }

        // Removes the delivered like command from the queue under OneExecutionStateStrategy, so a
        // view attaching later is not told again.
        this.mViewCommands.afterApply(onLikeSuccessCommand);
    }

    /**
     * This overload shares the tag of the MarkLikedResult overload but has its own command class,
     * OnLikeSuccess1Command, so the two results are queued and replayed as separate kinds.
     */
    @Override
    public void onLikeSuccess(String userId, MatchEntity entity) {
        OnLikeSuccess1Command onLikeSuccess1Command =
                new OnLikeSuccess1Command(userId, entity);
        this.mViewCommands.beforeApply(onLikeSuccess1Command);

        if (this.mViews == null || this.mViews.isEmpty()) return;

        Iterator viewIterator = this.mViews.iterator();

        while (viewIterator.hasNext()) {
            ProfileViewerView view = (ProfileViewerView) viewIterator.next();
            view.onLikeSuccess(userId, entity);
        }

        this.mViewCommands.afterApply(onLikeSuccess1Command);
    }

    @Override
    public void onBlockSuccess(String userId) {
        OnBlockSuccessCommand onBlockSuccessCommand =
                new OnBlockSuccessCommand(userId);
        this.mViewCommands.beforeApply(onBlockSuccessCommand);

        if (this.mViews == null || this.mViews.isEmpty()) return;

        Iterator viewIterator = this.mViews.iterator();

        while (viewIterator.hasNext()) {
            ProfileViewerView view = (ProfileViewerView) viewIterator.next();
            view.onBlockSuccess(userId);
        }

        this.mViewCommands.afterApply(onBlockSuccessCommand);
    }

    /**
     * Keeps only the latest error in the queue, since AddToEndSingleStrategy replaces an earlier
     * RenderErrorCommand when a new one arrives.
     */
    public class RenderErrorCommand extends ViewCommand<ProfileViewerView> {
        public final Throwable throwable;

        RenderErrorCommand(Throwable throwable) {
            super("renderError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ProfileViewerView viewAdd) {
            viewAdd.renderError(throwable);
        }
    }

    public class OnLikeSuccessCommand extends ViewCommand<ProfileViewerView> {
        public final String userId;
        public final MarkLikedResult markLikedResult;

        OnLikeSuccessCommand(String userId, MarkLikedResult markLikedResult) {
            super("onLikeSuccess", OneExecutionStateStrategy.class);
            this.userId = userId;
            this.markLikedResult = markLikedResult;
        }

        @Override
        public void apply(ProfileViewerView viewAdd) {
            viewAdd.onLikeSuccess(userId, markLikedResult);
        }
    }

    /**
     * Replays the MatchEntity overload; the "onLikeSuccess" tag alone does not tell it apart from
     * OnLikeSuccessCommand, only the class does.
     */
    public class OnLikeSuccess1Command extends ViewCommand<ProfileViewerView> {
        public final String userId;
        public final MatchEntity matchEntity;

        OnLikeSuccess1Command(String userId, MatchEntity matchEntity) {
            super("onLikeSuccess", OneExecutionStateStrategy.class);
            this.userId = userId;
            this.matchEntity = matchEntity;
        }

        @Override
        public void apply(ProfileViewerView viewAdd) {
            viewAdd.onLikeSuccess(userId, matchEntity);
        }
    }

    /**
     * Carries only the blocked user's id and leaves the queue after one delivery.
     */
    public class OnBlockSuccessCommand extends ViewCommand<ProfileViewerView> {
        public final String userId;

        OnBlockSuccessCommand(String userId) {
            super("onBlockSuccess", OneExecutionStateStrategy.class);
            this.userId = userId;
        }

        @Override
        public void apply(ProfileViewerView viewAdd) {
            viewAdd.onBlockSuccess(userId);
        }
    }
}
