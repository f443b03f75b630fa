/*
 * Screen where the user sets what music mates to look for: a distance slider, an age-range slider
 * and male/female checkboxes. Each user change goes straight to MusicMatesPresenter, while the
 * labels are redrawn locally from the slider values. The next action can come from the toolbar
 * text or the bottom button; it checks connectivity first and then asks the presenter to proceed.
 * The presenter answers through the MusicMatesView callbacks, which toggle the button's progress,
 * show errors, tick the saved genders or open the geolocation screen. Dependencies are injected
 * first in onCreate because getPresenter builds the presenter from them.
 */
package com.rentefen.beat2beatapp.ui.musicmates;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.settings.ActivationUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesPresenter;
import com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesView;
import com.rentefen.beat2beatapp.presentation.settings.DecoratorFactory;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.geolocation.GeoLocationActivity;
import com.rentefen.beat2beatapp.ui.views.AppButtonView;
import com.rentefen.beat2beatapp.ui.views.SettingToolbarView;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.Connectivity;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import io.reactivex.annotations.NonNull;

import java.util.Set;

import javax.inject.Inject;

public class MusicMatesActivity extends TrackingServiceActivity implements MusicMatesView {

    private static final String TAG = "MusicMatesActivity";
    /**
     * Key of the boolean extra that newIntentWithEditMode puts on its intent.
     */
    private static final String EDIT_MODE_EXTRA = "edit_mode_extra";

    @Inject
    ProfileSettingsUseCase profileSettingsUseCase;
    @Inject
    MusicMattesUseCase musicMattesUseCase;
    @Inject
    ActivationUseCase activationUseCase;

    @InjectPresenter
    MusicMatesPresenter presenter;
    private CheckBox maleCheckbox;
    private CheckBox femaleCheckbox;
    private RangeSeekBar ageRangeSeekView;
    private TextView ageIndicatorTextView;
    private TextView distanceIndicatorTextView;
    private RangeSeekBar distanceRangeSeekView;
    private ErrorView errorLayout;
    private SettingToolbarView toolbarView;
    private AppButtonView buttonView;

    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, MusicMatesActivity.class);
    }

    /**
     * REORDER_TO_FRONT brings an instance already in the task to the front instead of stacking a
     * new one, so the screen can be reopened for editing.
     */
    public static Intent newIntentWithEditMode(@NonNull Context context) {
        return new Intent(context, MusicMatesActivity.class)
                .putExtra(EDIT_MODE_EXTRA, true)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    /**
     * Moxy calls this factory to create the presenter; repository is inherited from
     * TrackingServiceActivity and is filled by the same injection as the three use cases.
     */
    @ProvidePresenter
    MusicMatesPresenter getPresenter() {
        return new MusicMatesPresenter(repository, profileSettingsUseCase, musicMattesUseCase, activationUseCase);
    }

    /**
     * Wires every widget to the presenter; CheckResult is suppressed because the Disposables from
     * subscribe are dropped, with bindUntilDestroyObservable ending each stream at destroy.
     */
    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Members were injected on the line above, before this call, so the use-case fields are
        // already set by the time the presenter can be built.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_musicmates);
        transparentStatusAndNavigation();
        toolbarView = findViewById(R.id.activity_musicmates_toolbar);
        toolbarView.setTextStates(R.string.musicmates_toolbar_text, R.string.musicmates_toolbar_text);
        // Tapping the toolbar text runs the same next action as the bottom button, flagged as
        // coming from the toolbar.
        toolbarView.setTextItemClickListener(() -> {
            onNextButtonClick(true);
        });
        toolbarView.setOnNavigationClickListener(this::onBackPressed);
        errorLayout = findViewById(R.id.activity_musicmates_error);
        distanceIndicatorTextView = findViewById(R.id.musicmates_label);
        // Shows the worldwide label until the first range change replaces it with a formatted
        // distance.
        distanceIndicatorTextView.setText(R.string.music_mates_worldwide);
        distanceRangeSeekView = findViewById(R.id.activity_musicmates_age_range_worldwide);
            distanceRangeSeekView.setRange(MusicMattesUseCase.MIN_DISTANCE, MusicMattesUseCase.MAX_DISTANCE);
            // Starts at the maximum distance, which matches the worldwide label shown above.
            distanceRangeSeekView.setValue(MusicMattesUseCase.MAX_DISTANCE);
        distanceRangeSeekView.setTickMarkNumber(1);
            distanceRangeSeekView.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                    // Both ends are truncated toward zero, so a drag to 50.7 shows and reports 50;
                    // the label gets min and max, but the presenter only gets min.
                    distanceIndicatorTextView.setText(DecoratorFactory.createDistanceDecorator.apply(MusicMatesActivity.this, (int) min, (int) max));
                    MusicMatesActivity.this.presenter.onDistanceChanged((int) min);
                }

                @Override
                public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

                }
            });

        ageIndicatorTextView = findViewById(R.id.activity_musicmates_age_range_indicator);
        // Sets the label for the full default range, because the listener below only runs once the
        // range changes.
        ageIndicatorTextView.setText(DecoratorFactory.createAgeRangeDecorator.apply(this, MusicMattesUseCase.MIN_AGE, MusicMattesUseCase.MAX_AGE));
        ageRangeSeekView = findViewById(R.id.activity_musicmates_age_range);
        ageRangeSeekView.setRange(MusicMattesUseCase.MIN_AGE, MusicMattesUseCase.MAX_AGE);
        ageRangeSeekView.setValue(MusicMattesUseCase.MIN_AGE, MusicMattesUseCase.MAX_AGE);
        ageRangeSeekView.setTickMarkNumber(1);
        ageRangeSeekView.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // The float thumbs are truncated, for example 24.9 becomes 24, so the label and
                // the presenter always see the same whole ages.
                int minAge = (int) min;
                int maxAge = (int) max;
                ageIndicatorTextView.setText(DecoratorFactory.createAgeRangeDecorator.apply(MusicMatesActivity.this, minAge, maxAge));
                presenter.onAgeRangeChanged(minAge, maxAge);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        maleCheckbox = findViewById(R.id.setting_radio_male);
        // RxBinding emits the current state when subscribed, and skipInitialValue drops it so only
        // later changes reach the presenter; setChecked in renderViewState is such a change and is
        // forwarded too.
        RxCompoundButton.checkedChanges(maleCheckbox)
                .skipInitialValue()
                .compose(bindUntilDestroyObservable())
                .subscribe(presenter::onMaleCheckedChanges);
        femaleCheckbox = findViewById(R.id.setting_radio_female);
        RxCompoundButton.checkedChanges(femaleCheckbox)
                .skipInitialValue()
                .compose(bindUntilDestroyObservable())
                .subscribe(presenter::onFemaleCheckedChanges);
        buttonView = findViewById(R.id.activity_settings_button);
        // Taps on the bottom button start the same next action, marked as not coming from the
        // toolbar.
        RxView.clicks(buttonView)
                .compose(this.bindUntilDestroyObservable())
                .subscribe(ignored -> onNextButtonClick(false));

        // Lifts the button above an on-screen navigation bar; the cast only works while the button
        // sits in a RelativeLayout.
        if (hasScreenBottomNavigations()) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
            layoutParams.bottomMargin = getBottomNavigationHeight() + Dimens.toDp(32);
            buttonView.setLayoutParams(layoutParams);
        }
    }

    /**
     * When offline, the presenter is never called and a network error is shown in errorLayout
     * instead.
     */
    private void onNextButtonClick(boolean fromToolbar) {
        if (Connectivity.isOnline(this)) {
            presenter.onNextButtonClicked(fromToolbar);
        } else {
            errorBinding(errorLayout, Connectivity.createNetworkException());
        }
    }

    @Override
    public void showButtonProgress() {
        buttonView.showProgress(true);
    }

    /**
     * Clears the progress before leaving, so the button is idle if the user comes back to this
     * screen.
     */
    @Override
    public void openGeolocationScreen() {
        buttonView.showProgress(false);
        startActivity(GeoLocationActivity.newIntent(this));
    }

    @Override
    public void renderErrors(Throwable e) {
        buttonView.showProgress(false);
        errorBinding(errorLayout, e);
    }

    /**
     * Only ever checks a box and never unchecks the other one, so earlier ticks stay set.
     */
    @Override
    public void renderViewState(Gender gender) {
        switch (gender) {
            case MALE:
                maleCheckbox.setChecked(true);
                break;
            case FEMALE:
                femaleCheckbox.setChecked(true);
                break;
        }
    }

    @Override
    public void renderGendersOnEdit(Set<Gender> gender) {
        // Ticks one box per gender in the set; an empty set leaves both boxes unchanged.
        Stream.of(gender).forEach(this::renderViewState);
    }
}
