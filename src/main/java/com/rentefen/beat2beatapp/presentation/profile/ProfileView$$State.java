/*
 * Records each ProfileView call as a command in mViewCommands and passes it on to every attached
 * view. Each method wraps its arguments in a command, hands it to beforeApply, calls the same
 * method on each view in mViews and then calls afterApply. With no views attached, a method
 * returns right after beforeApply. The command then waits in the queue, and its apply method
 * replays the call on a view that attaches later. All three commands use AddToEndSingleStrategy,
 * so the queue holds at most the latest call of each kind.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.Pair;
import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

import java.util.Iterator;
import java.util.List;

public class ProfileView$$State extends MvpViewState<ProfileView>
        implements ProfileView {
    @Override
    public void successLogout() {
        SuccessLogoutCommand successLogoutCommand =
                new SuccessLogoutCommand();
        // beforeApply must run before the early return below; otherwise a logout reported while no
        // view is attached would be lost instead of replayed.
        this.mViewCommands.beforeApply(successLogoutCommand);

        // Skipping afterApply here does no harm under AddToEndSingleStrategy, which keeps the
        // command in the queue either way.
        if (this.mViews == null || this.mViews.isEmpty()) return;

        Iterator viewIterator = this.mViews.iterator();

        while (viewIterator.hasNext()) {
            ProfileView view = (ProfileView) viewIterator.next();
            view.successLogout();
        }

        this.mViewCommands.afterApply(successLogoutCommand);
    }

    @Override
    public void renderError(Throwable throwable) {
        RenderErrorCommand renderErrorCommand =
                new RenderErrorCommand(throwable);
        this.mViewCommands.beforeApply(renderErrorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) return;

        Iterator viewIterator = this.mViews.iterator();

        while (viewIterator.hasNext()) {
            ProfileView view = (ProfileView) viewIterator.next();
            view.renderError(throwable);
        }

        this.mViewCommands.afterApply(renderErrorCommand);
    }


    /**
     * The Pair joins the user with their genre list; the same Pair reference is stored in the
     * command and sent to each view.
     */
    @Override
    public void renderUserProfile(Pair<UserEntity, List<GenreEntity>> userWithGenreItems) {
        RenderUserProfileCommand renderUserProfileCommand =
                new RenderUserProfileCommand(userWithGenreItems);
        this.mViewCommands.beforeApply(renderUserProfileCommand);

        if (this.mViews == null || this.mViews.isEmpty()) return;

        Iterator viewIterator = this.mViews.iterator();

        while (viewIterator.hasNext()) {
            ProfileView view = (ProfileView) viewIterator.next();
            view.renderUserProfile(userWithGenreItems);
        }

        this.mViewCommands.afterApply(renderUserProfileCommand);
    }


    /**
     * Holds the last profile Pair so a view attaching later redraws the profile from it; the
     * "renderUserProfile" tag names the command in the queue.
     */
    public class RenderUserProfileCommand extends ViewCommand<ProfileView> {
        public final Pair<UserEntity, List<GenreEntity>> userWithGenreItems;

        RenderUserProfileCommand(Pair<UserEntity, List<GenreEntity>> userWithGenreItems) {
            super("renderUserProfile", AddToEndSingleStrategy.class);
            this.userWithGenreItems = userWithGenreItems;
        }

        @Override
        public void apply(ProfileView viewAdd) {
            viewAdd.renderUserProfile(userWithGenreItems);
        }
    }

    public class RenderErrorCommand extends ViewCommand<ProfileView> {
        public final Throwable throwable;

        RenderErrorCommand(Throwable throwable) {
            super("renderError", AddToEndSingleStrategy.class);
            this.throwable = throwable;
        }

        @Override
        public void apply(ProfileView viewAdd) {
            viewAdd.renderError(throwable);
        }
    }

    public class SuccessLogoutCommand extends ViewCommand<ProfileView> {
        SuccessLogoutCommand() {
            super("successLogout", AddToEndSingleStrategy.class);
        }

        @Override
        public void apply(ProfileView viewAdd) {
            viewAdd.successLogout();
        }
    }
}
