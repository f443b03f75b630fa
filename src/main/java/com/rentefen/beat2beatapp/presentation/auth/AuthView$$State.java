package com.rentefen.beat2beatapp.presentation.auth;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;
import com.arellomobile.mvp.viewstate.strategy.OneExecutionStateStrategy;

import java.util.Iterator;

/**
 * Records every command in mViewCommands and forwards it to all attached views. A view that
 * attaches later receives the recorded commands again, following each command's strategy.
 */
public class AuthView$$State extends MvpViewState<AuthView> implements AuthView {

    @Override
    public void onFacebookAuthError(Throwable throwable) {
        AuthView$$State.OnFacebookAuthErrorCommand onFacebookAuthErrorCommand = new AuthView$$State.OnFacebookAuthErrorCommand(throwable);

        // The command is recorded before checking for views, so it is kept even when no view is
        // attached.
        this.mViewCommands.beforeApply(onFacebookAuthErrorCommand);

        // With no view attached, afterApply is skipped. A one-shot command therefore stays queued
        // until a view attaches and receives it.
        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            AuthView view = (AuthView)iterator.next();
            view.onFacebookAuthError(throwable);
        }

        // afterApply lets the strategy drop commands that must not replay, such as the one-shot
        // first sign-in.
        this.mViewCommands.afterApply(onFacebookAuthErrorCommand);
    }

    @Override
    public void onGoogleAuthError(Throwable throwable) {
        AuthView$$State.OnGoogleAuthErrorCommand onGoogleAuthErrorCommand = new AuthView$$State.OnGoogleAuthErrorCommand(throwable);

        this.mViewCommands.beforeApply(onGoogleAuthErrorCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            AuthView view = (AuthView)iterator.next();
            view.onGoogleAuthError(throwable);
        }

        this.mViewCommands.afterApply(onGoogleAuthErrorCommand);
    }

    @Override
    public void onAuthSuccessFirstSignIn(AuthState authState) {
        AuthView$$State.OnAuthSuccessFirstSignInCommand onAuthSuccessFirstSignInCommand = new AuthView$$State.OnAuthSuccessFirstSignInCommand(authState);

        this.mViewCommands.beforeApply(onAuthSuccessFirstSignInCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            AuthView view = (AuthView)iterator.next();
            view.onAuthSuccessFirstSignIn(authState);
        }

        this.mViewCommands.afterApply(onAuthSuccessFirstSignInCommand);
    }

    @Override
    public void onAuthSuccessDefaultSignIn() {
        AuthView$$State.OnAuthSuccessDefaultSignInCommand onAuthSuccessDefaultSignInCommand = new AuthView$$State.OnAuthSuccessDefaultSignInCommand();

        this.mViewCommands.beforeApply(onAuthSuccessDefaultSignInCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            AuthView view = (AuthView)iterator.next();
            view.onAuthSuccessDefaultSignIn();
        }

        this.mViewCommands.afterApply(onAuthSuccessDefaultSignInCommand);
    }

    @Override
    public void stopFacebookButtonAnimation() {
        AuthView$$State.StopFacebookButtonAnimationCommand stopFacebookButtonAnimationCommand = new AuthView$$State.StopFacebookButtonAnimationCommand();

        this.mViewCommands.beforeApply(stopFacebookButtonAnimationCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            AuthView view = (AuthView)iterator.next();
            view.stopFacebookButtonAnimation();
        }

        this.mViewCommands.afterApply(stopFacebookButtonAnimationCommand);
    }

    @Override
    public void stopGoogleButtonAnimation() {
        AuthView$$State.StopGoogleButtonAnimationCommand stopGoogleButtonAnimationCommand = new AuthView$$State.StopGoogleButtonAnimationCommand();

        this.mViewCommands.beforeApply(stopGoogleButtonAnimationCommand);

        if (this.mViews == null || this.mViews.isEmpty()) {
            return;
        }

        Iterator iterator = this.mViews.iterator();

        while(iterator.hasNext()) {
            AuthView view = (AuthView)iterator.next();
            view.stopGoogleButtonAnimation();
        }

        this.mViewCommands.afterApply(stopGoogleButtonAnimationCommand);
    }

    /**
     * The tag is the method name. Under AddToEndSingle, a new command replaces an earlier one of
     * the same kind.
     */
    public class StopGoogleButtonAnimationCommand extends ViewCommand<AuthView> {

        StopGoogleButtonAnimationCommand() {
            super("stopGoogleButtonAnimation", AddToEndSingleStrategy.class);
        }

        public void apply(AuthView viewNew) {
            viewNew.stopGoogleButtonAnimation();
        }
    }

    public class StopFacebookButtonAnimationCommand extends ViewCommand<AuthView> {

        StopFacebookButtonAnimationCommand() {
            super("stopFacebookButtonAnimation", AddToEndSingleStrategy.class);
        }

        public void apply(AuthView viewNew) {
            viewNew.stopFacebookButtonAnimation();
        }
    }

    public class OnAuthSuccessDefaultSignInCommand extends ViewCommand<AuthView> {

        OnAuthSuccessDefaultSignInCommand() {
            super("onAuthSuccessDefaultSignIn", AddToEndSingleStrategy.class);
        }

        public void apply(AuthView viewNew) {
            viewNew.onAuthSuccessDefaultSignIn();
        }
    }

    /**
     * Keeps the provider so the command can still be delivered to a view that attaches later.
     */
    public class OnAuthSuccessFirstSignInCommand extends ViewCommand<AuthView> {
        public final AuthState authState;

        OnAuthSuccessFirstSignInCommand(AuthState authState) {
            super("onAuthSuccessFirstSignIn", OneExecutionStateStrategy.class);
            this.authState = authState;

        }

        public void apply(AuthView viewNew) {
            viewNew.onAuthSuccessFirstSignIn(authState);
        }
    }

    /**
     * Keeps the error so it can be shown again to a view that reattaches.
     */
    public class OnGoogleAuthErrorCommand extends ViewCommand<AuthView> {
        public final Throwable throwable;

        OnGoogleAuthErrorCommand(Throwable throwable) {
            super("onGoogleAuthError", AddToEndSingleStrategy.class);
            this.throwable = throwable;

        }

        public void apply(AuthView viewNew) {
            viewNew.onGoogleAuthError(throwable);
        }
    }

    /**
     * Keeps the error so it can be shown again to a view that reattaches.
     */
    public class OnFacebookAuthErrorCommand extends ViewCommand<AuthView> {
        public final Throwable throwable;

        OnFacebookAuthErrorCommand(Throwable throwable) {
            super("onFacebookAuthError", AddToEndSingleStrategy.class);
            this.throwable = throwable;

        }

        public void apply(AuthView viewNew) {
            viewNew.onFacebookAuthError(throwable);
        }
    }
}
