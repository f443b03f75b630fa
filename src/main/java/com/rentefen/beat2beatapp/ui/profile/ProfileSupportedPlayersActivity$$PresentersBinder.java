/*
 * Connects ProfileSupportedPlayersActivity to its presenter through the MVP library's
 * PresenterBinder. It reports a single presenter field, named "presenter", of LOCAL type. When
 * asked, it creates a new ProfileSupportedPlayerPresenter and writes that instance into the
 * activity's field.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProfileSupportedPlayersActivity$$PresentersBinder extends PresenterBinder<ProfileSupportedPlayersActivity> {
	@Override
	public List<PresenterField<ProfileSupportedPlayersActivity>> getPresenterFields() {
		List<PresenterField<ProfileSupportedPlayersActivity>> presenters = new ArrayList<>(1);

		presenters.add(new presenterBinder());

		return presenters;
	}

	public class presenterBinder extends PresenterField<ProfileSupportedPlayersActivity> {
		public presenterBinder() {
			super("presenter", PresenterType.LOCAL, null, ProfileSupportedPlayerPresenter.class);
		}

		@Override
		public void bind(ProfileSupportedPlayersActivity target, MvpPresenter presenter) {
			// The cast holds because providePresenter below always creates this exact type.
			target.presenter = (ProfileSupportedPlayerPresenter) presenter;
		}

		@Override
		public MvpPresenter<?> providePresenter(ProfileSupportedPlayersActivity target) {
			return new ProfileSupportedPlayerPresenter();
		}
	}
}
