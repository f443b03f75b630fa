/*
 * Tells the MVP library about the one presenter that SettingsActivity holds. It is a local
 * SettingsPresenter, created by calling the activity's providePresenter method and stored back
 * into the activity's presenter field through bind. getPresenterFields builds a new one-element
 * list on every call.
 */
package com.rentefen.beat2beatapp.ui.settings;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.settings.SettingsPresenter;

import java.util.ArrayList;
import java.util.List;

public class SettingsActivity$$PresentersBinder extends PresenterBinder<SettingsActivity> {

    public class presenterBinder extends PresenterField<SettingsActivity> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, SettingsPresenter.class);
        }

        @Override
        public void bind(SettingsActivity target, MvpPresenter presenter) {
            target.presenter = (SettingsPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SettingsActivity target) {
            // Creation is left to the activity so that its injected dependencies and its edit-mode
            // intent flag reach the new presenter.
            return target.providePresenter();
        }
    }

    @Override
    public List<PresenterField<SettingsActivity>> getPresenterFields() {
        List<PresenterField<SettingsActivity>> presenterFields = new ArrayList<>(1);

        presenterFields.add(new presenterBinder());

        return presenterFields;
    }
}
