/*
 * Sits between the settings presenter and any attached SettingsView. Each interface method wraps
 * its arguments in a ViewCommand and hands it to mViewCommands, whose strategy decides where it
 * goes in the shared queue. It then calls the same method directly on every attached view.
 * MvpViewState replays that queue to views that attach later, so each command's strategy decides
 * what a recreated screen sees: AddToEndSingle replaces the earlier entry with the same tag,
 * SingleState clears the whole queue, and AddToEnd just appends.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.presentation.error.ErrorItem;

import java.util.List;

/**
 * Every method below follows one pattern: queue via beforeApply, deliver to each view in mViews,
 * then call afterApply. They all share the one mViewCommands queue, so a SingleState command from
 * one method removes entries that other methods queued.
 */
public class SettingsView$$State extends MvpViewState<SettingsView> implements SettingsView {
    @Override
    public void buttonUpdateState(boolean enabled) {
        SettingsView$$State.ButtonUpdateStateCommand command = new SettingsView$$State.ButtonUpdateStateCommand(enabled);
        // beforeApply runs before the view check, so a call made while no view is attached is
        // still queued and reaches the next view that attaches. With AddToEndSingle, calling with
        // true and then false leaves only the false entry.
        this.mViewCommands.beforeApply(command);
        // When mViews is null or empty, both the direct calls and afterApply are skipped; the
        // command waits in the queue for replay.
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.buttonUpdateState(enabled);
            }
            // afterApply lets the strategy prune the queue after delivery. None of AddToEnd,
            // AddToEndSingle or SingleState removes anything there, so the entry stays for later
            // replays.
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void onSettingsUpdatedError(Throwable throwable) {
        // The Throwable stays in the queued command until the next onSettingsUpdatedError call or
        // a SingleState command replaces it, so a reattached view shows the same error again.
        SettingsView$$State.OnSettingsUpdatedErrorCommand command = new SettingsView$$State.OnSettingsUpdatedErrorCommand(throwable);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.onSettingsUpdatedError(throwable);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void onSettingsUpdatedSuccess() {
        // Success and error use different tags, so both can be queued. For example, an error
        // followed by a success replays both, error first.
        SettingsView$$State.OnSettingsUpdatedSuccessCommand command = new SettingsView$$State.OnSettingsUpdatedSuccessCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.onSettingsUpdatedSuccess();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void onUserNameError() {
        SettingsView$$State.OnUserNameErrorCommand command = new SettingsView$$State.OnUserNameErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.onUserNameError();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void onUserImageError() {
        SettingsView$$State.OnUserImageErrorCommand command = new SettingsView$$State.OnUserImageErrorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.onUserImageError();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void renderErrors(List<ErrorItem> errors) {
        // The command keeps the same List object it was given, so a replay shows the list's
        // contents at replay time.
        SettingsView$$State.RenderErrorsCommand command = new SettingsView$$State.RenderErrorsCommand(errors);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.renderErrors(errors);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showButtonProgress(boolean show) {
        SettingsView$$State.ShowButtonProgressCommand command = new SettingsView$$State.ShowButtonProgressCommand(show);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.showButtonProgress(show);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showGenresScreen() {
        // SingleState clears the whole queue before adding this command. For example,
        // [renderUserProfile, showButtonProgress(true)] becomes [showGenresScreen], so a
        // reattached view does not get the profile rendered again.
        SettingsView$$State.ShowGenresScreenCommand command = new SettingsView$$State.ShowGenresScreenCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.showGenresScreen();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void renderUserProfile(UserEntity user) {
        // Clears every queued command and starts a new queue with this profile; later
        // AddToEndSingle calls such as renderUserGenres are appended after it.
        SettingsView$$State.RenderUserProfileCommand command = new SettingsView$$State.RenderUserProfileCommand(user);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.renderUserProfile(user);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void renderUserProfileOnEditMode(UserEntity user, List<ImageResource> trackedPhotos) {
        // This entry sits after the latest SingleState command. A later renderUserProfile or
        // screen change wipes it, and a newer edit-mode call replaces it.
        SettingsView$$State.RenderUserProfileOnEditModeCommand command = new SettingsView$$State.RenderUserProfileOnEditModeCommand(user, trackedPhotos);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.renderUserProfileOnEditMode(user, trackedPhotos);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void renderUserGenres(int totalChecked) {
        // Only the newest count is kept. For example, calls with 3 and then 5 leave one entry, and
        // replay passes 5.
        SettingsView$$State.RenderUserGenresCommand command = new SettingsView$$State.RenderUserGenresCommand(totalChecked);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.renderUserGenres(totalChecked);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void clearImageViewByKey(int key) {
        // The tag is per method, not per key. Clearing key 1 and then key 2 leaves only the key 2
        // entry, so a replay clears only key 2.
        SettingsView$$State.ClearImageViewByKeyCommand command = new SettingsView$$State.ClearImageViewByKeyCommand(key);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.clearImageViewByKey(key);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void successLogout() {
        // SingleState: after logout the queue holds only this command, so a reattached view
        // replays the logout handling and nothing queued earlier.
        SettingsView$$State.SuccessLogoutCommand command = new SettingsView$$State.SuccessLogoutCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.successLogout();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void closeScreen() {
        // Leaves closeScreen as the only queued entry, so a view that attaches afterwards is
        // closed again on replay.
        SettingsView$$State.CloseScreenCommand command = new SettingsView$$State.CloseScreenCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.closeScreen();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void showErrorOnApplyChanges(Throwable throwable) {
        SettingsView$$State.ShowErrorOnApplyChangesCommand command = new SettingsView$$State.ShowErrorOnApplyChangesCommand(throwable);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.showErrorOnApplyChanges(throwable);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void renderError(Throwable throwable) {
        SettingsView$$State.RenderErrorCommand command = new SettingsView$$State.RenderErrorCommand(throwable);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.renderError(throwable);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void openGenreScreen(boolean hasSuccessLoadedGenres) {
        // The flag is stored in the command, so a replay reopens the genre screen with the same
        // value; everything queued earlier is dropped.
        SettingsView$$State.OpenGenreScreenCommand command = new SettingsView$$State.OpenGenreScreenCommand(hasSuccessLoadedGenres);
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.openGenreScreen(hasSuccessLoadedGenres);
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void usernameUnderlineDefaultColor() {
        SettingsView$$State.UsernameUnderlineDefaultColorCommand command = new SettingsView$$State.UsernameUnderlineDefaultColorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.usernameUnderlineDefaultColor();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void birthdaydUnderlineDefaultColor() {
        SettingsView$$State.BirthdaydUnderlineDefaultColorCommand command = new SettingsView$$State.BirthdaydUnderlineDefaultColorCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.birthdaydUnderlineDefaultColor();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    @Override
    public void closeBottomSheet() {
        // AddToEnd: every call adds a new entry. Three calls queue three commands and a reattached
        // view gets closeBottomSheet three times, until a SingleState command clears them.
        SettingsView$$State.CloseBottomSheetCommand command = new SettingsView$$State.CloseBottomSheetCommand();
        this.mViewCommands.beforeApply(command);
        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SettingsView view : this.mViews) {
                view.closeBottomSheet();
            }
            this.mViewCommands.afterApply(command);
        }
    }

    /**
     * Tag closeBottomSheet with AddToEndStrategy, the only command here that never replaces an
     * earlier entry of its own.
     */
    public class CloseBottomSheetCommand extends ViewCommand<SettingsView> {
        CloseBottomSheetCommand() {
            super("closeBottomSheet", AddToEndStrategy.class);
        }

        /**
         * apply runs only when the queue is replayed to a view; live calls go through the loop in
         * closeBottomSheet() instead.
         */
        @Override
        public void apply(SettingsView mvpView) {
            mvpView.closeBottomSheet();
        }
    }

    /**
     * This tag differs from the username one, so resetting one underline colour never removes the
     * queued reset of the other.
     */
    public class BirthdaydUnderlineDefaultColorCommand extends ViewCommand<SettingsView> {
        BirthdaydUnderlineDefaultColorCommand() {
            super("birthdaydUnderlineDefaultColor", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.birthdaydUnderlineDefaultColor();
        }
    }

    public class UsernameUnderlineDefaultColorCommand extends ViewCommand<SettingsView> {
        UsernameUnderlineDefaultColorCommand() {
            super("usernameUnderlineDefaultColor", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.usernameUnderlineDefaultColor();
        }
    }

    /**
     * SingleState command; hasSuccessLoadedGenres is fixed at construction and passed unchanged
     * each time the queue is replayed.
     */
    public class OpenGenreScreenCommand extends ViewCommand<SettingsView> {
        public final boolean hasSuccessLoadedGenres;

        OpenGenreScreenCommand(boolean hasSuccessLoadedGenres) {
            super("openGenreScreen", SingleStateStrategy.class);
            this.hasSuccessLoadedGenres = hasSuccessLoadedGenres;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.openGenreScreen(this.hasSuccessLoadedGenres);
        }
    }

    /**
     * renderError, showErrorOnApplyChanges and onSettingsUpdatedError use three tags, so each
     * keeps its own latest Throwable in the queue.
     */
    public class RenderErrorCommand extends ViewCommand<SettingsView> {
        public final Throwable throwable;

        RenderErrorCommand(Throwable throwable) {
            super("renderError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.renderError(this.throwable);
        }
    }

    public class ShowErrorOnApplyChangesCommand extends ViewCommand<SettingsView> {
        public final Throwable throwable;

        ShowErrorOnApplyChangesCommand(Throwable throwable) {
            super("showErrorOnApplyChanges", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.showErrorOnApplyChanges(this.throwable);
        }
    }

    public class CloseScreenCommand extends ViewCommand<SettingsView> {
        CloseScreenCommand() {
            super("closeScreen", SingleStateStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.closeScreen();
        }
    }

    public class SuccessLogoutCommand extends ViewCommand<SettingsView> {
        SuccessLogoutCommand() {
            super("successLogout", SingleStateStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.successLogout();
        }
    }

    /**
     * key is copied into the command because replay happens after the call returns and must
     * reproduce the same argument.
     */
    public class ClearImageViewByKeyCommand extends ViewCommand<SettingsView> {
        public final int key;

        ClearImageViewByKeyCommand(int key) {
            super("clearImageViewByKey", AddToEndSingleStrategy.class);
            this.key = key;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.clearImageViewByKey(this.key);
        }
    }

    public class RenderUserGenresCommand extends ViewCommand<SettingsView> {
        public final int totalChecked;

        RenderUserGenresCommand(int totalChecked) {
            super("renderUserGenres", AddToEndSingleStrategy.class);
            this.totalChecked = totalChecked;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.renderUserGenres(this.totalChecked);
        }
    }

    /**
     * Both fields hold the references passed in, so a later change to the trackedPhotos list is
     * visible when the command is replayed.
     */
    public class RenderUserProfileOnEditModeCommand extends ViewCommand<SettingsView> {
        public final UserEntity it;
        public final List<ImageResource> trackedPhotos;

        RenderUserProfileOnEditModeCommand(UserEntity it, List<ImageResource> trackedPhotos) {
            super("renderUserProfileOnEditMode", AddToEndSingleStrategy.class);
            this.it = it;
            this.trackedPhotos = trackedPhotos;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.renderUserProfileOnEditMode(this.it, this.trackedPhotos);
        }
    }

    /**
     * The only render command using SingleState; it starts a fresh queue, so queued edit-mode,
     * genre or error entries do not survive it.
     */
    public class RenderUserProfileCommand extends ViewCommand<SettingsView> {
        public final UserEntity userEntity;

        RenderUserProfileCommand(UserEntity userEntity) {
            super("renderUserProfile", SingleStateStrategy.class);
            this.userEntity = userEntity;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.renderUserProfile(this.userEntity);
        }
    }

    public class ShowGenresScreenCommand extends ViewCommand<SettingsView> {
        ShowGenresScreenCommand() {
            super("showGenresScreen", SingleStateStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.showGenresScreen();
        }
    }

    public class ShowButtonProgressCommand extends ViewCommand<SettingsView> {
        /**
         * Holds the flag from showButtonProgress(show), passed unchanged to each view on replay.
         */
        public final boolean showProgress;

        ShowButtonProgressCommand(boolean showProgress) {
            // A true call followed by a false call leaves only the false call queued. Either call
            // leaves everything else queued before it in place.
            super("showButtonProgress", AddToEndSingleStrategy.class);
            this.showProgress = showProgress;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.showButtonProgress(this.showProgress);
        }
    }

    /**
     * it is the error list given to renderErrors, replaced as a whole by the next renderErrors
     * call.
     */
    public class RenderErrorsCommand extends ViewCommand<SettingsView> {
        public final List<ErrorItem> it;

        RenderErrorsCommand(List<ErrorItem> it) {
            super("renderErrors", AddToEndSingleStrategy.class);
            this.it = it;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.renderErrors(this.it);
        }
    }

    public class OnUserImageErrorCommand extends ViewCommand<SettingsView> {
        OnUserImageErrorCommand() {
            super("onUserImageError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.onUserImageError();
        }
    }

    public class OnUserNameErrorCommand extends ViewCommand<SettingsView> {
        OnUserNameErrorCommand() {
            super("onUserNameError", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.onUserNameError();
        }
    }

    public class OnSettingsUpdatedSuccessCommand extends ViewCommand<SettingsView> {
        OnSettingsUpdatedSuccessCommand() {
            super("onSettingsUpdatedSuccess", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.onSettingsUpdatedSuccess();
        }
    }

    public class OnSettingsUpdatedErrorCommand extends ViewCommand<SettingsView> {
        public final Throwable throwable;

        OnSettingsUpdatedErrorCommand(Throwable throwable) {
            super("onSettingsUpdatedError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.onSettingsUpdatedError(this.throwable);
        }
    }

    /**
     * it carries the enabled flag from buttonUpdateState; only the newest value survives in the
     * queue.
     */
    public class ButtonUpdateStateCommand extends ViewCommand<SettingsView> {
        public final boolean it;

        ButtonUpdateStateCommand(boolean it) {
            super("buttonUpdateState", AddToEndSingleStrategy.class);
            this.it = it;
        }

        @Override
        public void apply(SettingsView mvpView) {
            mvpView.buttonUpdateState(this.it);
        }
    }
}
