/*
 * Implements SettingsEditView by recording each call as a command and passing it to every attached
 * view, so a view that attaches later gets the state it missed. Each method builds a command, lets
 * mViewCommands apply that command's strategy in beforeApply, forwards the call to each current
 * view, then calls afterApply. Commands using AddToEndSingleStrategy keep only the latest call of
 * their name, while onSuccessLogout uses OneExecutionStateStrategy, so it is dropped once it has
 * been applied.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.auth.User;

import java.util.Iterator;
import java.util.Set;

public class SettingsEditView$$State extends MvpViewState<SettingsEditView> implements SettingsEditView {
    public SettingsEditView$$State() {
    }

    public void renderUserProfile(SettingsEditItem item) {
        SettingsEditView$$State.RenderUserProfileCommand command = new SettingsEditView$$State.RenderUserProfileCommand(item);
        // beforeApply runs even when no view is attached, so the command is queued and replayed on
        // the next attach.
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                SettingsEditView view = (SettingsEditView)iterator.next();
                view.renderUserProfile(item);
            }

            // afterApply is reached only when at least one view received the call, and that is
            // where a one-shot command is removed.
            this.mViewCommands.afterApply(command);
        }
    }

    public void renderError(Throwable e) {
        SettingsEditView$$State.RenderErrorCommand command = new SettingsEditView$$State.RenderErrorCommand(e);
        // The error is kept as the latest renderError command, so a view that attaches later shows
        // the same error again.
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                SettingsEditView view = (SettingsEditView)iterator.next();
                view.renderError(e);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void renderGender(Set<Gender> genders) {
        SettingsEditView$$State.RenderGenderCommand command = new SettingsEditView$$State.RenderGenderCommand(genders);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                SettingsEditView view = (SettingsEditView)iterator.next();
                view.renderGender(genders);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void onSuccessLogout() {
        SettingsEditView$$State.OnSuccessLogoutCommand command = new SettingsEditView$$State.OnSuccessLogoutCommand();
        // A logout issued while no view is attached waits in the queue, fires once on the next
        // attach and is not replayed after that.
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                SettingsEditView view = (SettingsEditView)iterator.next();
                view.onSuccessLogout();
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void saveButtonVisibility(boolean checkIfFieldHasChanged) {
        SettingsEditView$$State.SaveButtonVisibilityCommand command = new SettingsEditView$$State.SaveButtonVisibilityCommand(checkIfFieldHasChanged);
        // Only the most recent visibility flag is kept: true followed by false leaves only false
        // to replay.
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                SettingsEditView view = (SettingsEditView)iterator.next();
                view.saveButtonVisibility(checkIfFieldHasChanged);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    public void closeView(User user) {
        SettingsEditView$$State.CloseViewCommand command = new SettingsEditView$$State.CloseViewCommand(user);
        this.mViewCommands.beforeApply(command);
        if(this.mViews != null && !this.mViews.isEmpty()) {
            Iterator iterator = this.mViews.iterator();

            while(iterator.hasNext()) {
                SettingsEditView view = (SettingsEditView)iterator.next();
                view.closeView(user);
            }

            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Stores the user passed to closeView, so the call can be replayed with the same argument on a
     * later attach.
     */
    public class CloseViewCommand extends ViewCommand<SettingsEditView> {
        public final User user;

        CloseViewCommand(User user) {
            super("closeView", AddToEndSingleStrategy.class);
            this.user = user;
        }

        public void apply(SettingsEditView mvpView) {
            mvpView.closeView(this.user);
        }
    }

    /**
     * Each command class keeps its call's arguments in final fields, and apply repeats that call
     * on the given view; the tag passed to super names the view method.
     */
    public class SaveButtonVisibilityCommand extends ViewCommand<SettingsEditView> {
        public final boolean checkIfFieldHasChanged;

        SaveButtonVisibilityCommand(boolean checkIfFieldHasChanged) {
            super("saveButtonVisibility", AddToEndSingleStrategy.class);
            this.checkIfFieldHasChanged = checkIfFieldHasChanged;
        }

        public void apply(SettingsEditView mvpView) {
            mvpView.saveButtonVisibility(this.checkIfFieldHasChanged);
        }
    }

    public class OnSuccessLogoutCommand extends ViewCommand<SettingsEditView> {
        OnSuccessLogoutCommand() {
            // This command has no arguments to keep; it differs from the other commands only in
            // its strategy.
            super("onSuccessLogout", OneExecutionStateStrategy.class);
        }

        public void apply(SettingsEditView mvpView) {
            mvpView.onSuccessLogout();
        }
    }

    public class RenderGenderCommand extends ViewCommand<SettingsEditView> {
        public final Set<Gender> genderSet;

        RenderGenderCommand(Set<Gender> genderSet) {
            // The strategy given here matches the one declared on SettingsEditView.renderGender.
            super("renderGender", AddToEndSingleStrategy.class);
            this.genderSet = genderSet;
        }

        public void apply(SettingsEditView mvpView) {
            mvpView.renderGender(this.genderSet);
        }
    }

    /**
     * Holds the throwable itself, so a replayed error refers to the same exception object.
     */
    public class RenderErrorCommand extends ViewCommand<SettingsEditView> {
        public final Throwable throwable;

        RenderErrorCommand(Throwable throwable) {
            super("renderError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        public void apply(SettingsEditView mvpView) {
            mvpView.renderError(this.throwable);
        }
    }

    public class RenderUserProfileCommand extends ViewCommand<SettingsEditView> {
        public final SettingsEditItem item;

        /**
         * Keeps the loaded item, so a newly attached view can fill its fields from it.
         */
        RenderUserProfileCommand(SettingsEditItem item) {
            super("renderUserProfile", AddToEndSingleStrategy.class);
            this.item = item;
        }

        public void apply(SettingsEditView mvpView) {
            mvpView.renderUserProfile(this.item);
        }
    }
}
