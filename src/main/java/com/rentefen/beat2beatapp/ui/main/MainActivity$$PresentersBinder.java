/*
 * Tells the MVP library how to fill MainActivity's presenter field. It declares one local
 * presenter field, creates the presenter through the activity's own getPresenter, then casts it
 * and assigns it back into the activity.
 */
package com.rentefen.beat2beatapp.ui.main;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.main.MainPresenter;

import java.util.ArrayList;
import java.util.List;

public class MainActivity$$PresentersBinder extends PresenterBinder<MainActivity> {

    public class presenterBinder extends PresenterField<MainActivity> {

        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, MainPresenter.class);
        }

        @Override
        public void bind(MainActivity target, MvpPresenter presenter) {
            target.presenter = (MainPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MainActivity delegated) {
            // Creation goes through the activity so that its injected use cases reach the
            // presenter.
            return delegated.getPresenter();
        }

    }

    @Override
    public List<PresenterField<MainActivity>> getPresenterFields() {
        ArrayList<PresenterField<MainActivity>> presenters = new ArrayList<>(1);
        presenters.add(new presenterBinder());
        return presenters;
    }
}
