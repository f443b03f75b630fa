/*
 * Implements SplashView as a buffer between the presenter and its attached views. Each call wraps
 * its arguments in a command, records it in the command queue, forwards the call to every attached
 * view, then marks the command applied. Both commands use AddToEndSingleStrategy, so a view that
 * attaches later is replayed the latest command of each kind.
 */
package com.rentefen.beat2beatapp.presentation.splash;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

public class SplashView$$State extends MvpViewState<SplashView> implements SplashView {

    @Override
    public void onSplashComplete(boolean isSigned, boolean isUserHasProfile) {
        OnSplashCompleteCommand onSplashCompleteCommand = new OnSplashCompleteCommand(isSigned, isUserHasProfile);
        // beforeApply runs before the view check, so the command is stored even when no view is
        // attached and can be replayed on attach.
        this.mViewCommands.beforeApply(onSplashCompleteCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SplashView mView : this.mViews) {
                mView.onSplashComplete(isSigned, isUserHasProfile);
            }

            // Reached only when at least one view received the call.
            this.mViewCommands.afterApply(onSplashCompleteCommand);
        }

    }

    @Override
    public void openTutorial() {
        OpenTutorialCommand openTutorialCommand = new OpenTutorialCommand();
        this.mViewCommands.beforeApply(openTutorialCommand);

        if (this.mViews != null && !this.mViews.isEmpty()) {
            for (SplashView mView : this.mViews) {
                mView.openTutorial();
            }

            this.mViewCommands.afterApply(openTutorialCommand);
        }

    }

    public class OpenTutorialCommand extends ViewCommand<SplashView> {
        OpenTutorialCommand() {
            super("openTutorial", AddToEndSingleStrategy.class);
        }

        public void apply(SplashView mView) {
            mView.openTutorial();
        }
    }

    /**
     * Keeps both flags so that a replay passes the same values the presenter emitted.
     */
    public class OnSplashCompleteCommand extends ViewCommand<SplashView> {
        public final boolean signed;
        public final boolean userHasProfile;

        OnSplashCompleteCommand(boolean signed, boolean userHasProfile) {
            super("onSplashComplete", AddToEndSingleStrategy.class);
            this.signed = signed;
            this.userHasProfile = userHasProfile;
        }

        public void apply(SplashView mView) {
            mView.onSplashComplete(this.signed, this.userHasProfile);
        }
    }
}
