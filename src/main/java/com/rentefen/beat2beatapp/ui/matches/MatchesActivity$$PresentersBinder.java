/*
 * Tells the MVP library how to fill MatchesActivity.presenter. getPresenterFields returns a single
 * PresenterField that describes a local presenter of type MatchesPresenter. Its providePresenter
 * delegates to the activity's getPresenter, and its bind casts the instance and stores it.
 */
package com.rentefen.beat2beatapp.ui.matches;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.matches.MatchesPresenter;

import java.util.ArrayList;
import java.util.List;

public class MatchesActivity$$PresentersBinder extends PresenterBinder<MatchesActivity> {
                    
    public class presenterBinder extends PresenterField<MatchesActivity> {
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL, null, MatchesPresenter.class);
        }

        @Override
        public void bind(MatchesActivity target, MvpPresenter presenter) {
            // The cast is unchecked at compile time, but it holds because providePresenter returns
            // the MatchesPresenter built by getPresenter.
            target.presenter = (MatchesPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(MatchesActivity target) {
            return target.getPresenter();
        }
    }

    @Override
    public List<PresenterField<MatchesActivity>> getPresenterFields() {
        List<PresenterField<MatchesActivity>> presenters = new ArrayList<>(1);
        presenters.add(new presenterBinder());
        return presenters;
    }
}
