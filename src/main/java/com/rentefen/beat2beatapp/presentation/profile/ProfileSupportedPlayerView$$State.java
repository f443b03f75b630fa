/*
 * Wraps each render call in a RenderCommand and records it with AddToEndSingleStrategy, so only
 * the newest list is kept, then forwards it to every attached view. With no view attached, it
 * returns after recording, and the list is replayed when a view attaches.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;
import com.arellomobile.mvp.viewstate.strategy.AddToEndSingleStrategy;

import java.util.List;

public class ProfileSupportedPlayerView$$State extends MvpViewState<ProfileSupportedPlayerView> implements ProfileSupportedPlayerView
{

	@Override
	public void render(List<ProfileSupportedPlayerItem> renderList)
	{
		RenderCommand renderCommand = new RenderCommand(renderList);
		mViewCommands.beforeApply(renderCommand);

		if (mViews == null || mViews.isEmpty())
		{
			return;
		}

		for(ProfileSupportedPlayerView view : mViews)
		{
			view.render(renderList);
		}

		mViewCommands.afterApply(renderCommand);
	}

	public class RenderCommand extends ViewCommand<ProfileSupportedPlayerView>
	{
		/**
		 * The list is held by reference, so changes made to it after render also appear on replay.
		 */
		public final List<ProfileSupportedPlayerItem> items;

		RenderCommand(List<ProfileSupportedPlayerItem> items)
		{
			super("render", AddToEndSingleStrategy.class);
			this.items = items;
		}

		@Override
		public void apply(ProfileSupportedPlayerView mvpView)
		{
			mvpView.render(items);
		}
	}
}
