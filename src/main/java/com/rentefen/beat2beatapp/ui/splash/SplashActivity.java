/*
 * Shows the splash layout and starts the next screen when the presenter reports back: either the
 * main screen or the tutorial.
 */
package com.rentefen.beat2beatapp.ui.splash;

import android.os.Bundle;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.presentation.splash.SplashPresenter;
import com.rentefen.beat2beatapp.presentation.splash.SplashView;
import com.rentefen.beat2beatapp.ui.BaseActivity;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;

import javax.inject.Inject;

public class SplashActivity extends BaseActivity implements SplashView {

    @Inject
    Repository repository;

    @InjectPresenter
    SplashPresenter presenter;

    @ProvidePresenter
    SplashPresenter providePresenter() {return new SplashPresenter(repository);}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
    }

    @Override
    public void onSplashComplete(boolean isLogged, boolean tutorialComplete) {

        // Only a logged-in user who has finished the tutorial goes to MainActivity; the other
        // three combinations open TutorialActivity. The splash activity itself is not finished
        // here.
        if (isLogged) {
            if (tutorialComplete) {
                startActivity(MainActivity.newIntent(this));
            } else {
                startActivity(TutorialActivity.newIntent(this));
            }
        } else {
            startActivity(TutorialActivity.newIntent(this));
        }
    }

    @Override
    public void openTutorial() {
        startActivity(TutorialActivity.newIntent(this));
    }
}
