/*
 * Screen for editing search filters (distance, age range, genders) and for share, help, terms,
 * logout and account deletion, driven by SettingsEditPresenter through SettingsEditView. onCreate
 * injects dependencies and wires every view; user moves on the seek bars and checkbox toggles go
 * to the presenter. The presenter sends stored values back through renderUserProfile and
 * renderGender and shows or hides the save button, which calls applyChanges. Back press drops
 * pending changes. Confirmed logout or delete dialogs from the base activity are forwarded to the
 * presenter.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.annimon.stream.Stream;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.settings.DecoratorFactory;
import com.rentefen.beat2beatapp.presentation.settings.SettingsEditItem;
import com.rentefen.beat2beatapp.presentation.settings.SettingsEditPresenter;
import com.rentefen.beat2beatapp.presentation.settings.SettingsEditView;
import com.rentefen.beat2beatapp.sockets.SocketManager;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.views.RowView;
import com.rentefen.beat2beatapp.ui.views.ToolbarView;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.IntentUtils;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;
import com.jakewharton.rxbinding2.widget.RxCompoundButton;
import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import io.reactivex.annotations.NonNull;

import java.util.Set;

import javax.inject.Inject;

public class ProfileSettingsActivity extends TrackingServiceActivity implements SettingsEditView {

    /**
     * The screen needs no extras; every value it shows comes from the presenter.
     */
    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, ProfileSettingsActivity.class);
    }

    private CheckBox maleCheckbox;
    private CheckBox femaleCheckbox;
    private TextView distanceIndicatorTextView;
    private TextView ageIndicatorTextView;
    private ToolbarView toolbarView;
    private ErrorView errorLayout;
    private View saveButtonView;
    private RowView notificationView;
    private RowView playersView;
    private RowView helpView;
    private RowView termsAndConditionView;
    private View shareView;
    private RangeSeekBar distanceRangeSeekView;
    private RangeSeekBar ageRangeSeekView;
    private TextView logoutAccView;
    private TextView deleteAccView;
    private FrameLayout settingsBlock;

    /**
     * The injected fields below are package-private so the members injector in this package can
     * assign them.
     */
    @Inject
    MusicMattesUseCase mattesUseCase;

    @Inject
    ProfileSettingsUseCase profileSettingsUseCase;

    @Inject
    SocketManager socketManager;

    @InjectPresenter
    SettingsEditPresenter presenter;


    @ProvidePresenter
    SettingsEditPresenter providePresenter(){
        return new SettingsEditPresenter(repository, mattesUseCase, profileSettingsUseCase, socketManager);
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Injection happens on the line above so that the fields read by providePresenter are set
        // before the base class's onCreate runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_settings);
        transparentStatusAndNavigation();
        errorLayout = findViewById(R.id.activity_setting_error_layout);
        saveButtonView = findViewById(R.id.activity_profile_settings_apply);
        saveButtonView.setOnClickListener(v -> {
            presenter.applyChanges();
        });
        toolbarView = findViewById(R.id.activity_profile_settings_title);
        toolbarView.setTitle(R.string.setting_profile_title);
        toolbarView.setOnNavigationClickListener(this::onBackPressed);
        logoutAccView = findViewById(R.id.activity_profile_settings_logout);
        logoutAccView.setOnClickListener((v) -> showLogoutDialog());
        deleteAccView = findViewById(R.id.activity_profile_settings_delete);
        // The delete button's bottom margin is the fixed value from Dimens.toDp(32), plus the
        // navigation bar height when on-screen navigation is present, so the button sits above
        // that bar.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) deleteAccView.getLayoutParams();
        if (hasScreenBottomNavigations()){
            lp.bottomMargin = getBottomNavigationHeight() + com.rentefen.beat2beatapp.utils.Dimens.toDp(32);
        } else {
            lp.bottomMargin = com.rentefen.beat2beatapp.utils.Dimens.toDp(32);
        }

        deleteAccView.setLayoutParams(lp);
        deleteAccView.setOnClickListener((v) -> showDeleteAccountDialog());
        distanceIndicatorTextView = findViewById(R.id.musicmates_label);
        // Starts with the worldwide label; the seek bar's listener replaces it whenever a value is
        // set.
        distanceIndicatorTextView.setText(R.string.music_mates_worldwide);
        settingsBlock = findViewById(R.id.settings_block);
        LinearLayout.LayoutParams settingsBlockLayoutParams = (LinearLayout.LayoutParams) settingsBlock.getLayoutParams();
        settingsBlockLayoutParams.bottomMargin = Dimens.getBottomMarginForNavbar(this, R.dimen.setting_block_bottom);
        settingsBlock.setLayoutParams(settingsBlockLayoutParams);
        distanceRangeSeekView = findViewById(R.id.activity_musicmates_age_range_worldwide);
        distanceRangeSeekView.setRange(MusicMattesUseCase.MIN_DISTANCE, MusicMattesUseCase.MAX_DISTANCE);
        // Starts at maximum distance; renderUserProfile later moves it to the stored value.
        distanceRangeSeekView.setValue(MusicMattesUseCase.MAX_DISTANCE);
        distanceRangeSeekView.setTickMarkNumber(1);
        distanceRangeSeekView.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(final RangeSeekBar view, float minValue, float maxValue, boolean isFromUser) {
                // The label follows every change, including setValue calls from renderUserProfile,
                // but only user drags reach the presenter. Only minValue is used because this bar
                // holds a single value.
                distanceIndicatorTextView.setText(DecoratorFactory.createDistanceDecorator.apply(ProfileSettingsActivity.this, (int)minValue, (int)maxValue));
                if (isFromUser){
                    presenter.onDistanceChanged((int)minValue);
                }
            }

            @Override
            public void onStartTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }
        });
        ageIndicatorTextView = findViewById(R.id.activity_musicmates_age_range_indicator);
        // The label starts on the full age range, matching the setValue call on the seek bar just
        // below.
        ageIndicatorTextView.setText(DecoratorFactory.createAgeRangeDecorator.apply(this, MusicMattesUseCase.MIN_AGE, MusicMattesUseCase.MAX_AGE));
        ageRangeSeekView = findViewById(R.id.activity_musicmates_age_range);
        ageRangeSeekView.setRange(MusicMattesUseCase.MIN_AGE, MusicMattesUseCase.MAX_AGE);
        ageRangeSeekView.setValue(MusicMattesUseCase.MIN_AGE, MusicMattesUseCase.MAX_AGE);
        ageRangeSeekView.setTickMarkNumber(1);
        ageRangeSeekView.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(final RangeSeekBar view, float min, float max, boolean isFromUser) {
                ageIndicatorTextView.setText(DecoratorFactory.createAgeRangeDecorator.apply(ProfileSettingsActivity.this, (int)min, (int)max));
                if (isFromUser){
                    // As with distance, values set in code update the label without being reported
                    // as an edit.
                    presenter.onAgeRangeChanged((int)min, (int)max);
                }
            }

            @Override
            public void onStartTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(final RangeSeekBar view, final boolean isLeft) {
            }
        });
        maleCheckbox = findViewById(R.id.setting_radio_male);
        // skipInitialValue drops the state emitted at subscription, so only later toggles reach
        // the presenter; the subscription ends when the activity is destroyed.
        RxCompoundButton.checkedChanges(maleCheckbox).skipInitialValue().compose(bindUntilDestroyObservable()).subscribe(presenter::onMaleCheckedChanges);
        femaleCheckbox = findViewById(R.id.setting_radio_female);
        RxCompoundButton.checkedChanges(femaleCheckbox).skipInitialValue().compose(bindUntilDestroyObservable()).subscribe(presenter::onFemaleCheckedChanges);
        shareView = findViewById(R.id.activity_profile_settings_share);
        // Each button's handler is wrapped in RxClickDecorator. Share sends plain text through a
        // chooser.
        shareView.setOnClickListener(new RxClickDecorator((v)-> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_share_message));
            startActivity(Intent.createChooser(sendIntent, getString(R.string.setting_share_title)));
        }));
        notificationView = findViewById(R.id.notification_btn);
        notificationView.setTopBottom();
        notificationView.setOnClickListener(new RxClickDecorator((v) -> {
            startActivity(ProfileNotificationActivity.newIntent(this));
        }));
        helpView = findViewById(R.id.help_btn);
        helpView.setOnClickListener(new RxClickDecorator((v) -> {
            // The mail Uri comes from the support_intent format string filled with the support
            // address, and it is sent as ACTION_SENDTO through a chooser.
            Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse(getString(R.string.support_intent, "support@app.example")));
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.support_subject));
            emailIntent.putExtra(Intent.EXTRA_TEXT, "");
            startActivity(Intent.createChooser(emailIntent, getString(R.string.support_subject_chooser_title)));
        }));
        playersView = findViewById(R.id.players_btn);
        playersView.setOnClickListener(new RxClickDecorator((v) -> {
            startActivity(ProfileSupportedPlayersActivity.newIntent(this));
        }));
        termsAndConditionView = findViewById(R.id.tac_btn);
        termsAndConditionView.setBottomButton();
        termsAndConditionView.setOnClickListener(new RxClickDecorator((v)-> {
            IntentUtils.openBrowserView(this, "https://app.example/legal");
        }));
    }

    @Override
    public void onPause() {
        super.onPause();
        // The save button is hidden whenever the screen pauses; only saveButtonVisibility shows it
        // again.
        saveButtonView.setVisibility(View.GONE);
    }

    @Override
    public void renderUserProfile(@NonNull SettingsEditItem item) {
        int distance = item.getDistance();
        // A stored distance of 0 is shown as maximum distance, and 25 is shown as 25. Because
        // setValue is not from the user, the presenter is not told of a change.
        distanceRangeSeekView.setValue(distance == 0 ? MusicMattesUseCase.MAX_DISTANCE : distance);
        ageRangeSeekView.setValue(item.getMinAge(), item.getMaxAge());
        // Genders are applied only when the set is non-empty. renderViewState only checks boxes,
        // so a gender missing from the set keeps its current box state.
        if (item.getSearchGenders() != null && item.getSearchGenders().size() > 0) {
            Stream.of(item.getSearchGenders()).forEach(this::renderViewState);
        }
    }

    /**
     * Removing the listener first keeps setChecked(true) from reaching the presenter as a user
     * change. A new subscription is then made, and skipInitialValue stops it from reporting the
     * current state. Replacing the listener also stops the earlier subscription from receiving
     * events. Gender values other than MALE and FEMALE fall through the switch with no effect.
     */
    public void renderViewState(Gender gender) {
        switch (gender) {
            case MALE:
                maleCheckbox.setOnCheckedChangeListener(null);
                if (!maleCheckbox.isChecked()) {
                    maleCheckbox.setChecked(true);
                }
                RxCompoundButton.checkedChanges(maleCheckbox).skipInitialValue().compose(bindUntilDestroyObservable())
                        .subscribe(presenter::onMaleCheckedChanges);
                break;
            case FEMALE:
                femaleCheckbox.setOnCheckedChangeListener(null);
                if (!femaleCheckbox.isChecked()) {
                    femaleCheckbox.setChecked(true);
                }
                RxCompoundButton.checkedChanges(femaleCheckbox).skipInitialValue().compose(bindUntilDestroyObservable())
                        .subscribe(presenter::onFemaleCheckedChanges);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Pending edits are discarded after the base class handles back, so leaving by back never
        // applies them.
        presenter.clearChanges();
    }

    @Override
    public void renderGender(Set<Gender> searchGender) {
        // This follows the same check-only rule as renderUserProfile, with no check for an empty
        // set.
        Stream.of(searchGender).forEach(this::renderViewState);
    }

    @Override
    public void renderError(Throwable error){
        // The base class's errorBinding shows the error inside errorLayout.
        errorBinding(errorLayout, error);
    }

    @Override
    protected void onLogoutActionAccepted() {
        presenter.logout();
    }

    @Override
    protected void onDeleteAccountActionAccepted() {
        presenter.deleteAccount();
    }

    @Override
    public void onSuccessLogout() {
        // After logout the tutorial screen is opened with the intent built by
        // newIntentWithClearTop.
        startActivity(TutorialActivity.newIntentWithClearTop(this));
    }

    @Override
    public void saveButtonVisibility(boolean visibility) {
        // On false the button becomes INVISIBLE and keeps its space in the layout, unlike the GONE
        // state set in onPause and closeView.
        saveButtonView.setVisibility(visibility ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void closeView(User user) {
        // The user argument is not used; the button is hidden and the screen closes.
        saveButtonView.setVisibility(View.GONE);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is told on every resume, including the return from the notification and
        // player screens opened here.
        presenter.onResume();
    }
}
