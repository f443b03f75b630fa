/*
 * Implements TutorialView for the presenter. Each call becomes a command that is recorded in the
 * command queue, sent to every attached view, and marked applied once at least one view has
 * received it. renderView and openAuthBottomView use AddToEndSingleStrategy, which keeps the
 * latest command of each kind for replay to a view that attaches later. setNextPage uses
 * SkipStrategy, so a page advance reaches only the views attached at that moment and is not
 * replayed.
 */
package com.rentefen.beat2beatapp.presentation.tutorial;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SkipStrategy;

import java.util.List;

public class TutorialView$$State extends MvpViewState<TutorialView> implements TutorialView {

    @Override
    public void openAuthBottomView() {
        OpenAuthBottomViewCommand openAuthBottomViewCommand = new OpenAuthBottomViewCommand();
        // Recorded before the attached-view check, so when no view is attached the command stays
        // queued for replay.
        this.mViewCommands.beforeApply(openAuthBottomViewCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (TutorialView mView : this.mViews) {
                mView.openAuthBottomView();
            }

            // afterApply is skipped when no view is attached.
            this.mViewCommands.afterApply(openAuthBottomViewCommand);
        }

    }

    @Override
    public void renderView(List<TutorialItem> items) {
        // The command keeps the list reference, not a copy, so later changes to that list are seen
        // by a replay.
        RenderViewCommand renderViewCommand = new RenderViewCommand(items);
        this.mViewCommands.beforeApply(renderViewCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (TutorialView mView : this.mViews) {
                mView.renderView(items);
            }

            this.mViewCommands.afterApply(renderViewCommand);
        }

    }

    @Override
    public void setNextPage() {
        // Under SkipStrategy nothing is kept for later, so an advance issued while no view is
        // attached is lost.
        SetNextPageCommand setNextPageCommand = new SetNextPageCommand();
        this.mViewCommands.beforeApply(setNextPageCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (TutorialView mView : this.mViews) {
                mView.setNextPage();
            }

            this.mViewCommands.afterApply(setNextPageCommand);
        }
    }

    public class OpenAuthBottomViewCommand extends ViewCommand<TutorialView> {
        OpenAuthBottomViewCommand() {
            super("openAuthBottomView", AddToEndSingleStrategy.class);
        }

        public void apply(TutorialView mView) {
            mView.openAuthBottomView();
        }
    }

    public class RenderViewCommand extends ViewCommand<TutorialView> {
        /**
         * The same list instance that the presenter passed, reused on every replay.
         */
        public final List<TutorialItem> items;

        RenderViewCommand(List<TutorialItem> items) {
            super("renderView", AddToEndSingleStrategy.class);
            this.items = items;
        }

        public void apply(TutorialView mView) {
            mView.renderView(this.items);
        }
    }

    public class SetNextPageCommand extends ViewCommand<TutorialView> {
        SetNextPageCommand() {
            super("setNextPage", SkipStrategy.class);
        }

        /**
         * Advances the page on the views attached at the call; the command is not retained.
         */
        public void apply(TutorialView mView) {
            mView.setNextPage();
        }
    }
}
