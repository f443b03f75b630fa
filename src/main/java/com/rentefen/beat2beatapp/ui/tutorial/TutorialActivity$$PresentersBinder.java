/*
 * Gives the MVP library the presenter fields of TutorialActivity as a list of two descriptors, one
 * for each presenter field. Each descriptor says how its presenter is created (providePresenter)
 * and how it is written back into the activity (bind). The activity therefore never builds or
 * assigns either presenter itself.
 */
package com.rentefen.beat2beatapp.ui.tutorial;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.auth.AuthPresenter;
import com.rentefen.beat2beatapp.presentation.tutorial.TutorialPresenter;

import java.util.ArrayList;
import java.util.List;

public class TutorialActivity$$PresentersBinder extends PresenterBinder<TutorialActivity> {
    @Override
    public List<PresenterField<TutorialActivity>> getPresenterFields() {
        // The capacity of two matches the two descriptors added below, one for each
        // @InjectPresenter field of the activity.
        List<PresenterField<TutorialActivity>> presenters = new ArrayList<>(2);

        presenters.add(new presenterBinder());
        presenters.add(new authPresenterBinder());
        return presenters;
    }

    /**
     * Describes the `presenter` field: tagged "presenter", LOCAL type, with no presenter id.
     */
    public class presenterBinder extends PresenterField<TutorialActivity> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, TutorialPresenter.class);
        }

        @Override
        public void bind(TutorialActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter below always returns a TutorialPresenter.
            target.presenter = (TutorialPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TutorialActivity delegated) {
            // Built with its no-argument constructor, because this presenter needs nothing from
            // the activity.
            return new TutorialPresenter();
        }
    }

    public class authPresenterBinder extends PresenterField<TutorialActivity> {
        public authPresenterBinder() {
            super("authPresenter", PresenterType.LOCAL, null, AuthPresenter.class);
        }

        @Override
        public void bind(TutorialActivity target, MvpPresenter presenter) {
            target.authPresenter = (AuthPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TutorialActivity delegated) {
            // Goes through the activity's @ProvidePresenter method, so the presenter gets the
            // injected repository and use case. Those fields must be injected before this runs.
            return delegated.provideAuthPresenter();
        }
    }

}
