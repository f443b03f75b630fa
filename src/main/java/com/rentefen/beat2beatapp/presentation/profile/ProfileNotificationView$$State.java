/*
 * Sits between ProfileNotificationPresenter and its attached views: each call is wrapped in a
 * command, recorded in the command queue and then forwarded to every attached view. Both commands
 * use AddToEndSingleStrategy, so the queue keeps only the newest renderView and the newest
 * renderError, and a view that attaches later receives them.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

public class ProfileNotificationView$$State extends MvpViewState<ProfileNotificationView> implements ProfileNotificationView
{

	@Override
	public void renderView(ProfileNotificationViewState notificationViewState)
	{
		RenderViewCommand renderViewCommand = new RenderViewCommand(notificationViewState);
		// The command is recorded before the attached-view check, so a call made while no view is
		// attached is still replayed when one attaches.
		mViewCommands.beforeApply(renderViewCommand);

		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for(ProfileNotificationView view : mViews)
		{
			view.renderView(notificationViewState);
		}

		// afterApply is reached only when at least one view received the call.
		mViewCommands.afterApply(renderViewCommand);
	}

	@Override
	public void renderError(Throwable throwable)
	{
		RenderErrorCommand renderErrorCommand = new RenderErrorCommand(throwable);
		mViewCommands.beforeApply(renderErrorCommand);

		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for(ProfileNotificationView view : mViews)
		{
			view.renderError(throwable);
		}

		mViewCommands.afterApply(renderErrorCommand);
	}

	/**
	 * Keeps the state passed to renderView so the call can be applied again to a view that
	 * attaches later. The renderView tag and the strategy let the queue replace an older command
	 * of the same kind.
	 */
	public class RenderViewCommand extends ViewCommand<ProfileNotificationView>
	{
		public final ProfileNotificationViewState profileNotificationViewState;

		RenderViewCommand(ProfileNotificationViewState profileNotificationViewState)
		{
			super("renderView", AddToEndSingleStrategy.class);
			this.profileNotificationViewState = profileNotificationViewState;
		}

		@Override
		public void apply(ProfileNotificationView mvpView)
		{
			mvpView.renderView(profileNotificationViewState);
		}
	}

	public class RenderErrorCommand extends ViewCommand<ProfileNotificationView>
	{
		public final Throwable throwable;

		RenderErrorCommand(Throwable throwable)
		{
			super("renderError", AddToEndSingleStrategy.class);
			this.throwable = throwable;
		}

		@Override
		public void apply(ProfileNotificationView mvpView)
		{
			mvpView.renderError(throwable);
		}
	}
}
