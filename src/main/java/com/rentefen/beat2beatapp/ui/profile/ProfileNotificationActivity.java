/*
 * Notification settings screen with four switch rows: matches, messages, sounds and vibration. The
 * repository is injected before super.onCreate, and providePresenter passes it to the
 * ProfileNotificationPresenter. The presenter pushes state into renderView, and the user's toggles
 * return through onChecked as a full set of four values. Switch listeners are detached while state
 * is being rendered, so values set by code are never echoed back to the presenter.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.presentation.profile.ProfileNotificationPresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileNotificationView;
import com.rentefen.beat2beatapp.presentation.profile.ProfileNotificationViewState;
import com.rentefen.beat2beatapp.ui.BaseActivity;
import com.rentefen.beat2beatapp.ui.views.RowView;
import com.rentefen.beat2beatapp.ui.views.ToolbarView;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;

import io.reactivex.annotations.NonNull;

import javax.inject.Inject;

public class ProfileNotificationActivity extends BaseActivity implements ProfileNotificationView,
        RowView.Callback {

    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, ProfileNotificationActivity.class);
    }

    @InjectPresenter
    ProfileNotificationPresenter presenter;

    @ProvidePresenter
    ProfileNotificationPresenter providePresenter() {
        // Reads the injected repository, so it depends on injection having run earlier in
        // onCreate.
        return new ProfileNotificationPresenter(repository);
    }

    @Inject
    Repository repository;

    ErrorView errorLayout;
    private ToolbarView toolbarView;

    private RowView matchesView;
    private RowView messagesView;
    private RowView soundsView;
    private RowView vibrationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Injection is done before this call, so the repository is already set if providePresenter
        // runs from here on.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_notification);

        transparentStatusAndNavigation();

        // Errors from the presenter are shown in this view through renderError.
        errorLayout = findViewById(R.id.activity_notification_settings_error);

        toolbarView = findViewById(R.id.profile_notification_title);
        toolbarView.setTitle(R.string.profile_notification_title);
        toolbarView.setOnNavigationClickListener(this::finish);

        matchesView = findViewById(R.id.notification_matches);
        matchesView.setTopBottom();
        matchesView.switchType();

        messagesView = findViewById(R.id.notification_messages);
        messagesView.setBottomButton();
        messagesView.switchType();

        soundsView = findViewById(R.id.notification_sounds);
        soundsView.setTopBottom();
        soundsView.switchType();

        vibrationView = findViewById(R.id.notification_vibration);
        vibrationView.setBottomButton();
        vibrationView.switchType();

        // Listeners are attached only after every row is found and set up.
        setSwitchListeners();
    }

    /**
     * Passing null removes each row's callback, so setChecked calls cannot reach onChecked.
     */
    private void clearSwitchListeners() {
        matchesView.setOnCheckedChangeListener(null);
        messagesView.setOnCheckedChangeListener(null);
        soundsView.setOnCheckedChangeListener(null);
        vibrationView.setOnCheckedChangeListener(null);
    }

    private void setSwitchListeners() {
        matchesView.setOnCheckedChangeListener(this);
        messagesView.setOnCheckedChangeListener(this);
        soundsView.setOnCheckedChangeListener(this);
        vibrationView.setOnCheckedChangeListener(this);
    }

    @Override
    public void renderView(ProfileNotificationViewState state) {
        // Without detaching first, each setChecked could fire onChecked and send the presenter
        // back its own state, one call per switch.
        clearSwitchListeners();
        matchesView.setChecked(state.isNewMatches());
        messagesView.setChecked(state.isPushMessages());
        soundsView.setChecked(state.isSounds());
        vibrationView.setChecked(state.isVibration());
        // Reattaching at the end brings user toggles back into effect.
        setSwitchListeners();
    }

    @Override
    public void renderError(Throwable error) {
        errorBinding(errorLayout, error);
    }

    @Override
    public void onChecked(boolean isChecked) {
        // The passed flag is ignored and all four switches are read. The order is messages,
        // matches, sounds, vibration, so toggling sounds on sends (messages, matches, true,
        // vibration).
        presenter.onSwitchChecked(messagesView.isChecked(), matchesView.isChecked(),
                soundsView.isChecked(), vibrationView.isChecked());
    }
}
