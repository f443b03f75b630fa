/*
 * Implements GenreView as a command queue. Each call wraps its arguments in a ViewCommand, records
 * it through mViewCommands, forwards it to every attached view and then notifies the queue again.
 * Commands recorded while no view is attached are replayed by MvpViewState when one attaches. Each
 * command's strategy decides what stays queued: AddToEndSingleStrategy keeps only the latest
 * command with a given tag, OneExecutionStateStrategy drops a command once it has run, and
 * SingleStateStrategy keeps only that one command.
 */
package com.rentefen.beat2beatapp.presentation.genre;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;

import java.util.List;

public class GenreView$$State extends MvpViewState<GenreView> implements GenreView {

    @Override
    public void renderView(List<GenreItem> genres) {
        // beforeApply records the command under its strategy before any view sees it, so a view
        // that attaches later can have it replayed.
        RenderViewCommand renderViewCommand = new RenderViewCommand(genres);
        mViewCommands.beforeApply(renderViewCommand);

        // With no view attached, the method returns before afterApply, so even a one-execution
        // command stays queued until a view attaches and it is replayed.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.renderView(genres);
        }

        // For this AddToEndSingle command, afterApply leaves it queued, so a re-attached view gets
        // the latest list again.
        mViewCommands.afterApply(renderViewCommand);
    }

    @Override
    public void renderError(Throwable e) {
        // Errors use AddToEndSingleStrategy, so the last error stays queued and is shown again to
        // a view that re-attaches.
        RenderErrorCommand renderErrorCommand = new RenderErrorCommand(e);
        mViewCommands.beforeApply(renderErrorCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.renderError(e);
        }

        mViewCommands.afterApply(renderErrorCommand);
    }

    @Override
    public void buttonVisibility(boolean shown) {
        // Only the last visibility value is kept; e.g. false followed by true leaves just true for
        // replay.
        ButtonVisibilityCommand buttonVisibilityCommand = new ButtonVisibilityCommand(shown);
        mViewCommands.beforeApply(buttonVisibilityCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.buttonVisibility(shown);
        }

        mViewCommands.afterApply(buttonVisibilityCommand);
    }

    @Override
    public void renderScrollState(int state) {
        // Queued under its own tag, so it replaces only earlier scroll states and not the button
        // visibility commands.
        RenderScrollStateCommand renderScrollStateCommand = new RenderScrollStateCommand(state);
        mViewCommands.beforeApply(renderScrollStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.renderScrollState(state);
        }

        mViewCommands.afterApply(renderScrollStateCommand);
    }

    @Override
    public void handleSelectedItems(int itemsSelected) {
        // Counter values replace each other; after clicks giving 1 and then 2, followed by
        // deselect-all giving 0, only 0 is replayed.
        HandleSelectedItemsCommand handleSelectedItemsCommand = new HandleSelectedItemsCommand(itemsSelected);
        mViewCommands.beforeApply(handleSelectedItemsCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.handleSelectedItems(itemsSelected);
        }

        mViewCommands.afterApply(handleSelectedItemsCommand);
    }

    @Override
    public void renderCheckedOnEditMode(List<GenreItem> genreEntities) {
        // The edit-mode checked genres are kept as the latest single command, so a recreated view
        // receives the initial checked state again.
        RenderCheckedOnEditModeCommand renderCheckedOnEditModeCommand = new RenderCheckedOnEditModeCommand(genreEntities);
        mViewCommands.beforeApply(renderCheckedOnEditModeCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.renderCheckedOnEditMode(genreEntities);
        }

        mViewCommands.afterApply(renderCheckedOnEditModeCommand);
    }

    @Override
    public void openMusicMattesScreen() {
        // One-execution: after a view runs it, afterApply removes it, so the navigation is not
        // repeated when the view is recreated.
        OpenMusicMattesScreenCommand openMusicMattesScreenCommand = new OpenMusicMattesScreenCommand();
        mViewCommands.beforeApply(openMusicMattesScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.openMusicMattesScreen();
        }

        mViewCommands.afterApply(openMusicMattesScreenCommand);
    }

    @Override
    public void onUserUpdateSuccess() {
        // Like the navigation command, this runs once per call and is not replayed after it has
        // reached a view.
        OnUserUpdateSuccessCommand onUserUpdateSuccessCommand = new OnUserUpdateSuccessCommand();
        mViewCommands.beforeApply(onUserUpdateSuccessCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.onUserUpdateSuccess();
        }

        mViewCommands.afterApply(onUserUpdateSuccessCommand);
    }

    @Override
    public void showButtonProgress(boolean isApplyChangesClicked) {
        // SingleStateStrategy: recording this command discards every other queued command, so a
        // later attach replays only the progress state.
        ShowButtonProgressCommand showButtonProgressCommand = new ShowButtonProgressCommand(isApplyChangesClicked);
        mViewCommands.beforeApply(showButtonProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.showButtonProgress(isApplyChangesClicked);
        }

        mViewCommands.afterApply(showButtonProgressCommand);
    }

    @Override
    public void onCheckedItemsCountEqualsTotal(boolean active) {
        // One-execution, so a view attaching later sees this flag only if it was not already
        // delivered to an attached view.
        OnCheckedItemsCountEqualsTotalCommand onCheckedItemsCountEqualsTotalCommand = new OnCheckedItemsCountEqualsTotalCommand(active);
        mViewCommands.beforeApply(onCheckedItemsCountEqualsTotalCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.onCheckedItemsCountEqualsTotal(active);
        }

        mViewCommands.afterApply(onCheckedItemsCountEqualsTotalCommand);
    }

    @Override
    public void onDeselectAllComplete(boolean checkedAllItems) {
        // Kept as the latest single value, so a re-attached view repeats the last deselect-all
        // result.
        OnDeselectAllCompleteCommand onDeselectAllCompleteCommand = new OnDeselectAllCompleteCommand(checkedAllItems);
        mViewCommands.beforeApply(onDeselectAllCompleteCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for (GenreView view : mViews) {
            view.onDeselectAllComplete(checkedAllItems);
        }

        mViewCommands.afterApply(onDeselectAllCompleteCommand);
    }

    /**
     * Each command class holds the call's arguments and a tag equal to the method name; apply
     * replays the same GenreView call with the stored values.
     */
    public class RenderViewCommand extends ViewCommand<GenreView> {
        public final List<GenreItem> items;

        RenderViewCommand(List<GenreItem> items) {
            // AddToEndSingleStrategy matches commands on this tag string, so each method replaces
            // only its own earlier command.
            super("renderView", AddToEndSingleStrategy.class);
            this.items = items;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.renderView(items);
        }
    }

    /**
     * Carries the boolean from GenrePresenter.onDeselectAllClicked, which is the result of
     * GenreUseCase.deselectAll.
     */
    public class OnDeselectAllCompleteCommand extends ViewCommand<GenreView> {
        public final boolean checkedAllItems;

        OnDeselectAllCompleteCommand(boolean checkedAllItems) {
            super("onDeselectAllComplete", AddToEndSingleStrategy.class);
            this.checkedAllItems = checkedAllItems;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.onDeselectAllComplete(checkedAllItems);
        }
    }

    public class RenderErrorCommand extends ViewCommand<GenreView> {
        /**
         * Keeps the Throwable itself, so the replayed error is the same object the use case stream
         * emitted.
         */
        public final Throwable throwable;

        RenderErrorCommand(Throwable throwable) {
            super("renderError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.renderError(throwable);
        }
    }

    public class ButtonVisibilityCommand extends ViewCommand<GenreView> {
        public final boolean isButtonEnabled;

        ButtonVisibilityCommand(boolean isButtonEnabled) {
            super("buttonVisibility", AddToEndSingleStrategy.class);
            this.isButtonEnabled = isButtonEnabled;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.buttonVisibility(isButtonEnabled);
        }
    }

    public class OnCheckedItemsCountEqualsTotalCommand extends ViewCommand<GenreView> {
        public final boolean active;

        OnCheckedItemsCountEqualsTotalCommand(boolean active) {
            super("onCheckedItemsCountEqualsTotal", OneExecutionStateStrategy.class);
            this.active = active;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.onCheckedItemsCountEqualsTotal(active);
        }
    }

    public class RenderScrollStateCommand extends ViewCommand<GenreView> {
        /**
         * Stores the int that reaches the view after the presenter's distinctUntilChanged
         * filtering.
         */
        public final int scrollState;

        RenderScrollStateCommand(int scrollState) {
            super("renderScrollState", AddToEndSingleStrategy.class);
            this.scrollState = scrollState;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.renderScrollState(scrollState);
        }
    }

    public class HandleSelectedItemsCommand extends ViewCommand<GenreView> {
        public final int itemsCount;

        HandleSelectedItemsCommand(int itemsCount) {
            super("handleSelectedItems", AddToEndSingleStrategy.class);
            this.itemsCount = itemsCount;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.handleSelectedItems(itemsCount);
        }
    }

    public class RenderCheckedOnEditModeCommand extends ViewCommand<GenreView> {
        /**
         * Holds the checked genres list by reference; apply passes the same list instance on
         * replay.
         */
        public final List<GenreItem> it;

        RenderCheckedOnEditModeCommand(List<GenreItem> it) {
            super("renderCheckedOnEditMode", AddToEndSingleStrategy.class);
            this.it = it;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.renderCheckedOnEditMode(it);
        }
    }

    public class OpenMusicMattesScreenCommand extends ViewCommand<GenreView> {
        OpenMusicMattesScreenCommand() {
            // Has no arguments, so replay just repeats the navigation call.
            super("openMusicMattesScreen", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.openMusicMattesScreen();
        }
    }

    public class OnUserUpdateSuccessCommand extends ViewCommand<GenreView> {
        OnUserUpdateSuccessCommand() {
            // Reached through GenrePresenter.onApplyChangesClicked.
            super("onUserUpdateSuccess", OneExecutionStateStrategy.class);
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.onUserUpdateSuccess();
        }
    }

    public class ShowButtonProgressCommand extends ViewCommand<GenreView> {
        public final boolean showButtonAnimation;

        ShowButtonProgressCommand(boolean showButtonAnimation) {
            super("showButtonProgress", SingleStateStrategy.class);
            this.showButtonAnimation = showButtonAnimation;
        }

        @Override
        public void apply(GenreView mvpView) {
            mvpView.showButtonProgress(showButtonAnimation);
        }
    }
}
