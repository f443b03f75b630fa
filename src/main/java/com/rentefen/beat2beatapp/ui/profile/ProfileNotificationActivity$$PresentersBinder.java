/*
 * Tells the MVP library how to fill ProfileNotificationActivity's presenter. There is one local
 * field named "presenter" of type ProfileNotificationPresenter. The library creates the presenter
 * through the activity's providePresenter and then assigns it to the field through bind.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.profile.ProfileNotificationPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProfileNotificationActivity$$PresentersBinder extends PresenterBinder<ProfileNotificationActivity> {
    @Override
    public List<PresenterField<ProfileNotificationActivity>> getPresenterFields() {
        // Capacity 1 matches the single presenter field listed.
        List<PresenterField<ProfileNotificationActivity>> presenterFields = new ArrayList<PresenterField<ProfileNotificationActivity>>(1);

        presenterFields.add(new presenterBinder());

        return presenterFields;
    }

    public class presenterBinder extends PresenterField<ProfileNotificationActivity> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, ProfileNotificationPresenter.class);
        }

        @Override
        public void bind(ProfileNotificationActivity target, MvpPresenter presenter) {
            // The cast expects the instance that providePresenter built.
            target.presenter = ((ProfileNotificationPresenter) presenter);
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileNotificationActivity delegated) {
            // Creation is handed to the activity, so the presenter receives the activity's
            // injected repository.
            return delegated.providePresenter();
        }
    }
}
