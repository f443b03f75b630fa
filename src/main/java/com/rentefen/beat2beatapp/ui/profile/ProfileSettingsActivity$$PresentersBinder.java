/*
 * Tells Moxy how ProfileSettingsActivity gets its presenter. getPresenterFields returns a single
 * descriptor. Its providePresenter asks the activity's providePresenter method for a
 * SettingsEditPresenter, and its bind writes the presenter into the activity's presenter field.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.settings.SettingsEditPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProfileSettingsActivity$$PresentersBinder extends PresenterBinder<ProfileSettingsActivity> {
    @Override
    public List<PresenterField<ProfileSettingsActivity>> getPresenterFields() {
        List<PresenterField<ProfileSettingsActivity>> presenters = new ArrayList<>(1);

        presenters.add(new presenterBinder());

        return presenters;
    }

    public class presenterBinder extends PresenterField<ProfileSettingsActivity> {
        public presenterBinder() {
            // The field is registered under the tag "presenter", with LOCAL type, no presenter id,
            // and SettingsEditPresenter as the class Moxy creates or looks up.
            super("presenter", PresenterType.LOCAL, null, SettingsEditPresenter.class);
        }

        @Override
        public void bind(ProfileSettingsActivity target, MvpPresenter presenter) {
            // The cast matches because providePresenter below only returns SettingsEditPresenter
            // instances.
            target.presenter = (SettingsEditPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileSettingsActivity target) {
            return target.providePresenter();
        }
    }
}
