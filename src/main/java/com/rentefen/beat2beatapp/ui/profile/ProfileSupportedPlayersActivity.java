/*
 * Screen that lists the supported players. onCreate makes the status and navigation bars
 * transparent, sets up the toolbar with back navigation, and gives the RecyclerView a vertical
 * layout, the spacing decoration and an adapter. The injected presenter then pushes rows through
 * render, which replaces the adapter's contents.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerItem;
import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerPresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerView;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.views.ToolbarView;
import com.rentefen.beat2beatapp.utils.Dimens;

import io.reactivex.annotations.NonNull;

import java.util.List;

public class ProfileSupportedPlayersActivity extends TrackingServiceActivity implements ProfileSupportedPlayerView {

	public static Intent newIntent(@NonNull Context context) {
		return new Intent(context, ProfileSupportedPlayersActivity.class);
	}

	private ToolbarView toolbarView;

	private RecyclerView recyclerView;

	private ProfileSupportedPlayerAdapter adapter;

	/**
	 * Package-private rather than private, because the presenter binder in this package assigns it
	 * directly.
	 */
	@SuppressWarnings({"NullableProblems"})
	@InjectPresenter
	ProfileSupportedPlayerPresenter presenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_profile_players);

		transparentStatusAndNavigation();

		toolbarView = findViewById(R.id.profile_notification_title);
		toolbarView.setTitle(R.string.playes_title);
		toolbarView.setOnNavigationClickListener(this::finish);

		recyclerView = findViewById(R.id.activity_profile_players_recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));

		// The navigation height counts only when the screen has on-screen navigation. Without it,
		// the last row keeps just the 49 bottom offset.
		int bottomNavHeight = hasScreenBottomNavigations() ? getBottomNavigationHeight() : 0;
		// Arguments in constructor order: title top 4, title bottom 26, title side 32, row padding
		// 22, row side 36, list bottom 49, then the navigation height.
		recyclerView.addItemDecoration(new ProfileSupportedPlayerItemDecorator(
				Dimens.toDp(4), Dimens.toDp(26), Dimens.toDp(32),
				Dimens.toDp(22), Dimens.toDp(36), Dimens.toDp(49), bottomNavHeight)
		);

		// render dereferences adapter, so the adapter has to be set here before any render call
		// arrives.
		adapter = new ProfileSupportedPlayerAdapter();
		recyclerView.setAdapter(adapter);
	}

	@Override
	public void render(List<ProfileSupportedPlayerItem> list) {
		adapter.swap(list);
	}
}
