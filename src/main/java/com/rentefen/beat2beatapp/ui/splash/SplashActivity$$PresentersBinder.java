/*
 * Tells the Moxy MVP library how to create and attach SplashActivity's presenter.
 * getPresenterFields returns a one-element list describing that field; the library builds the
 * instance through providePresenter and stores it on the activity through bind.
 */
package com.rentefen.beat2beatapp.ui.splash;

import com.arellomobile.mvp.MvpPresenter;
import com.arellomobile.mvp.PresenterBinder;
import com.arellomobile.mvp.presenter.PresenterField;
import com.arellomobile.mvp.presenter.PresenterType;
import com.rentefen.beat2beatapp.presentation.splash.SplashPresenter;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity$$PresentersBinder extends PresenterBinder<SplashActivity> {

    @Override
    public List<PresenterField<SplashActivity>> getPresenterFields() {
        List<PresenterField<SplashActivity>> list = new ArrayList<>(1);
        list.add(new presenterBinder());
        return list;
    }


    public class presenterBinder extends PresenterField<SplashActivity> {

        /**
         * Registers the field named "presenter" as a LOCAL presenter of class SplashPresenter,
         * with a null tag.
         */
        public presenterBinder() {
            super("presenter", PresenterType.LOCAL,
                    null,
                    SplashPresenter.class);
        }

        @Override
        public void bind(SplashActivity target, MvpPresenter presenter) {
            // The cast throws ClassCastException if a presenter other than a SplashPresenter is
            // passed.
            target.presenter = (SplashPresenter) presenter;
        }

        @Override
        public MvpPresenter<?> providePresenter(SplashActivity target) {
            return target.providePresenter();
        }

    }

}
