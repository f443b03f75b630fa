/*
 * Tells the Moxy MVP library how to fill TopPicksActivity.presenter. It declares a single field
 * entry, builds the presenter through the activity's getPresenter, and assigns it back through
 * bind.
 */
package com.rentefen.beat2beatapp.ui.picks;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.picks.TopPicksPresenter;

import java.util.ArrayList;
import java.util.List;

public class TopPicksActivity$$PresentersBinder extends PresenterBinder<TopPicksActivity> {

    @Override
    public List<PresenterField<TopPicksActivity>> getPresenterFields() {
        // Capacity 1 matches the single presenter field declared below.
        List<PresenterField<TopPicksActivity>> list = new ArrayList<>(1);
        list.add(new presenterBinder());
        return list;
    }

    /**
     * @see TopPicksActivity#presenter
     */
    public class presenterBinder extends PresenterField<TopPicksActivity> {
        public presenterBinder() {
            // Passes the field name "presenter", the LOCAL presenter type, null and the presenter
            // class to Moxy's PresenterField.
            super("presenter", PresenterType.LOCAL, null, TopPicksPresenter.class);
        }

        @Override
        public void bind(TopPicksActivity target, MvpPresenter presenter) {
            // The cast holds because providePresenter returns the result of getPresenter, which is
            // a TopPicksPresenter.
            target.presenter = (TopPicksPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(TopPicksActivity target) {
            // Creation goes through the activity's @ProvidePresenter method, so the injected
            // repository and use cases reach the presenter.
            return target.getPresenter();
        }
    }
}
