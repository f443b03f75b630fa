/*
 * Tells the Moxy MVP library how to fill MusicMatesActivity's presenter field. getPresenterFields
 * returns a one-entry list describing that field. The library uses the entry to get a presenter
 * from the activity's own getPresenter factory and then assign it back into the field.
 */
package com.rentefen.beat2beatapp.ui.musicmates;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesPresenter;

import java.util.ArrayList;
import java.util.List;

public class MusicMatesActivity$$PresentersBinder extends PresenterBinder<MusicMatesActivity> {
    @Override
    public List<PresenterField<MusicMatesActivity>> getPresenterFields() {
        List<PresenterField<MusicMatesActivity>> presenters = new ArrayList<>(1);
        presenters.add(new presenterBinder());
        return presenters;
    }

    public class presenterBinder extends PresenterField<MusicMatesActivity> {
        public presenterBinder() {
            // The tag matches the field name, and LOCAL scope ties the presenter to this view
            // instead of a shared global instance.
            super("presenter", PresenterType.LOCAL, null, MusicMatesPresenter.class);
        }

        @Override
        public void bind(MusicMatesActivity target, MvpPresenter presenter) {
            target.presenter = (MusicMatesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MusicMatesActivity target) {
            return target.getPresenter();
        }
    }
}
