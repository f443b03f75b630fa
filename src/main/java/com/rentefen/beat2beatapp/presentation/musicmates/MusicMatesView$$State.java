/*
 * Stands between MusicMatesPresenter and its views. Each MusicMatesView call is wrapped in a
 * command, recorded in mViewCommands under the strategy that command names, and then forwarded to
 * every attached view. The recorded commands let the library replay the screen to a view that
 * attaches later. Errors, the opposite gender and the edited gender set use
 * AddToEndSingleStrategy, which keeps only the latest command of the same kind. Opening the
 * geolocation screen and showing button progress use SingleStateStrategy, which clears the queue
 * and keeps only that command.
 */
package com.rentefen.beat2beatapp.presentation.musicmates;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.rentefen.beat2beatapp.domain.auth.Gender;

import java.util.Set;

public class MusicMatesView$$State extends  MvpViewState<com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView> implements com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView {

    @Override
    public void renderErrors(Throwable throwable) {
        MusicMatesView$$State.RenderErrorsCommand renderErrorsCommand = new MusicMatesView$$State.RenderErrorsCommand(throwable);
        // beforeApply runs first, so the command is stored by its strategy even when no view is
        // attached to receive it.
        mViewCommands.beforeApply(renderErrorsCommand);

        // With no attached views the call ends here and afterApply is skipped; the stored command
        // is what a later view receives.
        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView view : mViews) {
            view.renderErrors(throwable);
        }

        // afterApply runs only after every attached view has handled the call, letting the
        // strategy act on a command that has already been shown.
        mViewCommands.afterApply(renderErrorsCommand);
    }

    @Override
    public void openGeolocationScreen() {
        MusicMatesView$$State.OpenGeolocationScreenCommand openGeolocationScreenCommand = new MusicMatesView$$State.OpenGeolocationScreenCommand();
        // Under SingleStateStrategy this recording drops every earlier command, so a view
        // attaching afterwards sees only the geolocation navigation.
        mViewCommands.beforeApply(openGeolocationScreenCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView view : mViews) {
            view.openGeolocationScreen();
        }

        mViewCommands.afterApply(openGeolocationScreenCommand);
    }

    @Override
    public void showButtonProgress() {
        MusicMatesView$$State.ShowButtonProgressCommand showButtonProgressCommand = new MusicMatesView$$State.ShowButtonProgressCommand();
        // Also SingleStateStrategy: once recorded, button progress replaces the whole queue,
        // including any earlier rendered gender state or error.
        mViewCommands.beforeApply(showButtonProgressCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView view : mViews) {
            view.showButtonProgress();
        }

        mViewCommands.afterApply(showButtonProgressCommand);
    }

    @Override
    public void renderViewState(Gender oppositeGender) {
        MusicMatesView$$State.RenderViewStateCommand renderViewStateCommand = new MusicMatesView$$State.RenderViewStateCommand(oppositeGender);
        // Replaces any earlier RenderViewStateCommand in the queue, so a re-attached view gets
        // just the latest opposite gender.
        mViewCommands.beforeApply(renderViewStateCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView view : mViews) {
            view.renderViewState(oppositeGender);
        }

        mViewCommands.afterApply(renderViewStateCommand);
    }

    @Override
    public void renderGendersOnEdit(Set<Gender> searchingGenders) {
        MusicMatesView$$State.RenderGendersOnEditCommand renderGendersOnEditCommand = new MusicMatesView$$State.RenderGendersOnEditCommand(searchingGenders);
        // The command stores the set reference as passed, so a later view renders whatever that
        // set holds at replay time.
        mViewCommands.beforeApply(renderGendersOnEditCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView view : mViews) {
            view.renderGendersOnEdit(searchingGenders);
        }

        mViewCommands.afterApply(renderGendersOnEditCommand);
    }

    /**
     * Each command class carries the call's arguments plus a tag and strategy class, and its apply
     * repeats the same view call when the library replays it.
     */
    public class RenderErrorsCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView> {
        public final Throwable throwable;

        RenderErrorsCommand(Throwable throwable) {
            super("renderErrors", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView mvpView) {
            mvpView.renderErrors(throwable);
        }
    }

    public class OpenGeolocationScreenCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView> {
        OpenGeolocationScreenCommand() {
            super("openGeolocationScreen", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView mvpView) {
            mvpView.openGeolocationScreen();
        }
    }

    public class ShowButtonProgressCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView> {
        ShowButtonProgressCommand() {
            super("showButtonProgress", SingleStateStrategy.class);
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView mvpView) {
            mvpView.showButtonProgress();
        }
    }

    public class RenderViewStateCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView> {
        public final Gender oppositeGender;

        RenderViewStateCommand(Gender oppositeGender) {
            super("renderViewState", AddToEndSingleStrategy.class);
            this.oppositeGender = oppositeGender;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView mvpView) {
            mvpView.renderViewState(oppositeGender);
        }
    }

    public class RenderGendersOnEditCommand extends ViewCommand<com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView> {
        public final Set<Gender> genders;

        RenderGendersOnEditCommand(Set<Gender> genders) {
            super("renderGendersOnEdit", AddToEndSingleStrategy.class);
            this.genders = genders;
        }

        @Override
        public void apply(com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView mvpView) {
            mvpView.renderGendersOnEdit(genders);
        }
    }
}
