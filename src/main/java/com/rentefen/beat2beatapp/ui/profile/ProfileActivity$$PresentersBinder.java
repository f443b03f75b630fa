/*
 * Tells the MVP library how to fill the two presenter fields of ProfileActivity.
 * getPresenterFields returns one binder per field, each naming the field, marking it LOCAL and
 * giving its presenter class. Each binder creates its presenter through the activity's provider
 * method and writes it back into the package-visible field.
 */
package com.rentefen.beat2beatapp.ui.profile;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.profile.ProfilePresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileViewerPresenter;

import java.util.ArrayList;
import java.util.List;

public class ProfileActivity$$PresentersBinder extends PresenterBinder<ProfileActivity> {
    @Override
    public List<PresenterField<ProfileActivity>> getPresenterFields() {
        // Binders are returned in this order: viewerPresenter first, then presenter.
        List<PresenterField<ProfileActivity>> presenters = new ArrayList<>(2);
        presenters.add(new viewerPresenterBinder());
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<ProfileActivity> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, ProfilePresenter.class);
        }

        @Override
        public void bind(ProfileActivity target, MvpPresenter presenter) {
            target.presenter = (ProfilePresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileActivity delegate) {
            // Creation goes to the activity's provider, which reads the launching intent's extra
            // and action, so that intent must come from one of the activity's factory methods.
            return delegate.getPresenter();
        }
    }

    public class viewerPresenterBinder extends PresenterField<ProfileActivity> {
        public viewerPresenterBinder() {
            super("viewerPresenter", PresenterType.LOCAL, null, ProfileViewerPresenter.class);
        }

        @Override
        public void bind(ProfileActivity target, MvpPresenter presenter) {
            target.viewerPresenter = (ProfileViewerPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(ProfileActivity delegate) {
            return delegate.getProfileViewerPresenter();
        }
    }
}
