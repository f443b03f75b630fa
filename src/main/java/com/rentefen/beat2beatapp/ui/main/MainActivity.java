/*
 * Main screen showing the user's chat list, a matches counter, a profile button, a now-playing bar
 * and a prompt to send a request or discover top picks. It is the view for MainPresenter:
 * lifecycle calls and taps go to the presenter, which calls back into the show and render methods
 * here. The injected use cases are handed to the presenter when the MVP library asks for one. Two
 * loaded flags, set by updateLikeTime and showContent, hold back the request prompt until both
 * user and chat data have arrived. The screen also drives the notification-access dialog, the
 * music tracker start, the rate sheet and a delayed popup.
 */
package com.rentefen.beat2beatapp.ui.main;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.transition.TransitionManager;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.external.songs.SongsRequestResult;
import com.rentefen.beat2beatapp.data.internal.chats.ChatEntity;
import com.rentefen.beat2beatapp.data.internal.chats.ChatMessageEntity;
import com.rentefen.beat2beatapp.data.internal.permissions.PermissionProvider;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.domain.chats.ChatsUseCase;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.main.MainUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.presentation.main.MainPresenter;
import com.rentefen.beat2beatapp.presentation.main.MainView;
import com.rentefen.beat2beatapp.services.music_tracker.NotificationManager;
import com.rentefen.beat2beatapp.ui.ResultState;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.chat.ChatActivity;
import com.rentefen.beat2beatapp.ui.geolocation.GeoLocationDialog;
import com.rentefen.beat2beatapp.ui.matches.MatchesActivity;
import com.rentefen.beat2beatapp.ui.picks.TopPicksActivity;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.views.AppButtonView;
import com.rentefen.beat2beatapp.ui.views.bottomsheet.BottomSheetLayout;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.ui.views.matches_buttom.MatchesButton;
import com.rentefen.beat2beatapp.utils.Connectivity;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.DefaultAnimationUtils;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.LocationUtils;
import com.rentefen.beat2beatapp.utils.RxClickDecorator;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.google.firebase.iid.FirebaseInstanceId;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.inject.Inject;

import timber.log.Timber;

public class MainActivity extends TrackingServiceActivity implements MainView {

    /**
     * Bottom margins in dp for the prompt background. The larger one is used while a track is
     * playing and the smaller one when playback stops.
     */
    private static final int PLAYING_TOP_PICKS_MARGIN_DP = 64;
    private static final int STOPPED_TOP_PICKS_MARGIN_DP = 16;

    /**
     * Delay in milliseconds before showSpotifyPopup builds its dialog.
     */
    private static final int SPOTIFY_POPUP_DELAY = 500;

    @Inject
    ChatsUseCase chatsUseCase;

    @Inject
    MatchesUseCase matchesUseCase;

    @Inject
    MainUseCase mainUseCase;

    @Inject
    LikesUseCase mLikesUseCase;

    @Inject
    SongsUseCase songsUseCase;

    /**
     * Written by the MVP binder with the instance from getPresenter. It is package-private so that
     * the binder can assign it.
     */
    @InjectPresenter
    MainPresenter presenter;

    private ChatListAdapter adapter;

    private RecyclerView recyclerView;

    private LinearLayoutManager llm;
    private ConstraintLayout mSendRequestLayout;
    private RelativeLayout mSendRequestBackground;
    private BottomSheetLayout mRateLayout;
    private ErrorView errorLayout;

    private ImageButton topPicsBtn;
    private CircleImageView profileBtn;
    private SwipeRefreshLayout swipeRefreshLayout;

    private MatchesButton matchesButton;

    private LottieAnimationView lottieAnimationView;
    private RelativeLayout mMusicStatusbar;
    private TextView mArtistSong;
    private ViewGroup animView;
    private TextView mDiscoverTopPicksCaption;
    /**
     * mIsPlaying keeps the last reported play state. mIsInitialized is reset on every resume and
     * set by the first updatePlaystate afterwards, so that first update is not animated as a
     * transition.
     */
    private boolean mIsPlaying;
    private boolean mIsInitialized;
    /**
     * Stops several popups from stacking up. Only the popup's dismiss button clears it.
     */
    private boolean mIsSpotifyPopupShowing;
    private FrameLayout mMainLayout;
    private TextView mAnimationTitle;
    private TextView mAnimationSubtitle;
    private TextView mTimeRemainingCaption;
    private TextView mTimeRemaining;
    /**
     * Inputs for updateSendRequestView. The like count and next-like time come from updateLikeTime
     * and the chat count from showContent, and each source sets its own loaded flag.
     */
    private int mLikesCount;
    private Date mNextLikeUpdate;
    private boolean mIsUserDataLoaded;
    private int mChatsCount;
    private boolean mIsChatsDataLoaded;
    private TextView mDiscoverTopPicks;
    private ConstraintLayout mAnimationTitleView;

      {
        mChatsCount = 0;
    }

    /**
     * The combined flags clear any existing task, so this screen becomes the only activity on a
     * new back stack.
     */
    public static Intent newIntent(@NonNull Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

    /**
     * The binder calls this to create the presenter. It relies on the fields injected at the very
     * start of onCreate, including the repository passed in with the use cases.
     */
    @ProvidePresenter
    MainPresenter getPresenter() {
        return new MainPresenter(repository, mainUseCase, matchesUseCase, songsUseCase, mLikesUseCase, chatsUseCase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Injection runs on the line above, before this call, so the use cases are set before
        // anything in the base class's onCreate can ask for the presenter.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        transparentStatusAndNavigation();

        // Tapping a chat row opens that chat's screen.
        adapter = new ChatListAdapter(entity -> startActivity(ChatActivity.newIntent(this, entity)));

        PermissionProvider permissionProvider = new PermissionProvider(this);
        // Without location permission the geolocation dialog is shown here. onResume likewise
        // skips GPS and the presenter calls until permission exists.
        if (!permissionProvider.isLocationPermissionAvailable()) {
            GeoLocationDialog.newInstanceAsDialog().show(getSupportFragmentManager(), "GeoLocationDialog");
        }

        errorLayout = findViewById(R.id.activity_main_error);
        recyclerView = findViewById(R.id.recycler);
        mMusicStatusbar = findViewById(R.id.now_playing);
        mArtistSong = findViewById(R.id.artist_and_song);
        mSendRequestLayout = findViewById(R.id.send_request_layout);
        mMainLayout = findViewById(R.id.main_layout);
        mDiscoverTopPicks = findViewById(R.id.discover_top_picks);
        mTimeRemaining = findViewById(R.id.time_left_to_request);
        mTimeRemainingCaption = findViewById(R.id.time_left_to_request_caption);
        mDiscoverTopPicksCaption = findViewById(R.id.discover_top_picks_caption);
        mAnimationTitle = findViewById(R.id.tutorial_fragment_title);
        mAnimationSubtitle = findViewById(R.id.tutorial_fragment_text);
        mSendRequestBackground = findViewById(R.id.send_request_background);
        mAnimationTitleView = findViewById(R.id.anim_title);

        mRateLayout = findViewById(R.id.rateLayout);

        // Both the prompt background and the top-picks button open the top picks screen.
        mSendRequestBackground.setOnClickListener(v -> discoverTopPicks());

        llm = new LinearLayoutManager(this);
        llm.setInitialPrefetchItemCount(2);
        recyclerView.setLayoutManager(llm);
        recyclerView.setAdapter(adapter);
        // With item animations off, swapData and single-chat inserts redraw rows without
        // animating.
        recyclerView.setItemAnimator(null);

        recyclerView.addItemDecoration(new ChatDecorator(this));

        topPicsBtn = findViewById(R.id.top_pics_btn);
        topPicsBtn.setOnClickListener(v -> discoverTopPicks());

        profileBtn = findViewById(R.id.profile_btn);
        profileBtn.setOnClickListener(view -> startActivity(ProfileActivity.newIntent(MainActivity.this)));
        profileBtn.setImageResource(R.drawable.ic_profile_stub);

        swipeRefreshLayout = findViewById(R.id.swipe_pefresh);
        // A pull-to-refresh passes true to refreshUi, while onResume passes false.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refreshUi(true));

        matchesButton = findViewById(R.id.matches_button);
        // Matches open only when the device is online. An offline tap binds a network error into
        // the error view instead of starting the screen.
        matchesButton.setOnClickListener(new RxClickDecorator(view -> {
            if (Connectivity.isOnline(MainActivity.this)) {
                startActivity(MatchesActivity.newIntent(MainActivity.this));
            } else {
                errorBinding(errorLayout, Connectivity.createNetworkException());
            }
        }));
        // Shows 0 until setMatchesCount reports a real count.
        matchesButton.setLabel("0");

        lottieAnimationView = findViewById(R.id.lottie_animation_view);

        animView = findViewById(R.id.main_anim);

        animView.setLayoutAnimationListener(DefaultAnimationUtils.getMainAnimationListener(getApplicationContext(), lottieAnimationView));

        // The push-messaging token is only logged. A failed task logs its exception and returns.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnCompleteListener(task -> {

                    if (!task.isSuccessful()) {
                        Timber.e(task.getException());
                        return;
                    }
                    if (task.getResult() != null) {
                        String token = task.getResult().getToken();
                        Timber.d("token %s", token);
                    }
                });
    }

    private void discoverTopPicks() {
        startActivity(TopPicksActivity.newIntent(MainActivity.this));
    }

    @Override
    public void onResume() {
        super.onResume();

        PermissionProvider permissionProvider = new PermissionProvider(this);
        // Only with location permission does resume turn on GPS, reset mIsInitialized so that the
        // next play-state update is not animated, and then start and refresh the presenter.
        if (permissionProvider.isLocationPermissionAvailable()) {
            turnOnGps();
            mIsInitialized = false;
            presenter.onResume();
            presenter.refreshUi(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.onPause();
    }

    @Override
    public void showRateDialog() {
        // Inflated against mRateLayout for its layout params but not attached; showWithSheetView
        // adds it to the sheet.
        View sheetView = LayoutInflater.from(this)
                .inflate(R.layout.view_rate, mRateLayout, false);

        Button rateLater = sheetView.findViewById(R.id.rateLater);
        rateLater.setOnClickListener(v -> mRateLayout.dismissSheet());

        AppButtonView rate = sheetView.findViewById(R.id.rate);
        rate.setOnClickListener(v -> {
            // The rating action is left to the presenter, then the sheet closes.
            presenter.rateApp();
            mRateLayout.dismissSheet();
        });

        mRateLayout.showWithSheetView(sheetView);
    }

    @Override
    public void openGooglePlay() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(getString(R.string.play_url)));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The intent is started only if some installed app can handle it, because startActivity
        // throws ActivityNotFoundException when none can.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    @Override
    public void renderUserProfile(@NonNull UserEntity userEntity) {
        List<UserFileEntity> photos = userEntity.getPhotos();
        // Only the first photo is shown. A null or empty list falls back to the stub image.
        if (photos != null && !photos.isEmpty()) {
            final String url = photos.get(0).url;

            RequestOptions options = new RequestOptions()
                    .placeholder(R.drawable.ic_profile_stub)
                    .signature(new ObjectKey(url))
                    .format(DecodeFormat.PREFER_RGB_565)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            GlideApp
                    .with(this)
                    .load(url)
                    .apply(options)
                    .into(profileBtn);

        } else {
            profileBtn.setImageResource(R.drawable.ic_profile_stub);
        }
    }

    private void updateSendRequestView() {
        //premature update, wait until all data loaded
        if (!mIsUserDataLoaded || !mIsChatsDataLoaded) {
            return;
        }
        // Any existing chats hide the prompt entirely. Otherwise the prompt shows either the
        // top-picks invitation or a countdown.
        if (mChatsCount > 0) {
            mSendRequestLayout.setVisibility(View.GONE);
        } else {
            String remainingTime = DateUtils.getRemainingTime(this, mNextLikeUpdate, "");
            // The invitation shows if likes remain or the remaining-time text is empty. For
            // example, 0 likes with a non-empty remaining time shows the countdown instead.
            if (mLikesCount > 0 || remainingTime.isEmpty()) {
                mDiscoverTopPicksCaption.setVisibility(View.VISIBLE);
                mDiscoverTopPicks.setVisibility(View.VISIBLE);
                mTimeRemainingCaption.setVisibility(View.GONE);
                mTimeRemaining.setVisibility(View.GONE);
            } else {
                mTimeRemaining.setText(remainingTime);
                mDiscoverTopPicksCaption.setVisibility(View.GONE);
                mDiscoverTopPicks.setVisibility(View.GONE);
                mTimeRemainingCaption.setVisibility(View.VISIBLE);
                mTimeRemaining.setVisibility(View.VISIBLE);
            }
            mSendRequestLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showProgress(long progress) {

    }

    @Override
    public void showErrorEmptyState(Throwable e) {
        // Empty-state errors go to a network error dialog rather than the inline error view.
        showNetworkErrorDialog(e);
    }

    @Override
    public void showError(Throwable e) {
        // Stops the pull spinner before binding the error into errorLayout.
        swipeRefreshLayout.setRefreshing(false);
        errorBinding(errorLayout, e);
    }

    @Override
    public void showContent(ResultState<List<ChatEntity>> resultState) {
        swipeRefreshLayout.setRefreshing(false);

        // State 1 carries data and state -1 only stops refreshing. Any other value changes no
        // views, but like these it still counts as chats loaded below.
        switch (resultState.getState()) {
            case -1:
                swipeRefreshLayout.setRefreshing(false);
                break;

            case 1:
                // Data that is not a list, or an empty list, shows the empty animation. A
                // non-empty list hides the animation and swaps the rows into the adapter.
                if (resultState.getData() instanceof List) {
                    List list = resultState.getData();
                    if (list.size() == 0) {
                        showEmptyState();
                    } else {
                        mAnimationTitleView.setVisibility(View.GONE);
                        lottieAnimationView.setVisibility(View.GONE);
                        animView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        adapter.swapData(resultState.getData());
                    }

                } else {
                    showEmptyState();
                }

                break;
        }
        // The count is read from the adapter rather than from the result, so for states other than
        // 1 it reflects whatever rows the adapter already holds.
        mIsChatsDataLoaded = true;
        mChatsCount = adapter.getItemCount();
        updateSendRequestView();
    }


    @Override
    public void showEmptyState() {
        swipeRefreshLayout.setRefreshing(false);

        // Shows the title and animation in place of the list. The adapter's data is left as it is.
        mAnimationTitleView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        animView.setVisibility(View.VISIBLE);
        lottieAnimationView.setVisibility(View.VISIBLE);
    }

    @Override
    public void updatePlaystate(Pair<Boolean, Song> statePair) {
        // The helper receives the previous mIsPlaying and mIsInitialized, since both are
        // overwritten right after this call.
        DefaultAnimationUtils.updateTrackAnimation(statePair,
                mArtistSong,
                mIsPlaying,
                lottieAnimationView,
                mIsInitialized,
                mMainLayout,
                mAnimationTitle,
                mAnimationSubtitle,
                mMusicStatusbar);
        mIsPlaying = statePair.first;
        updateTopPicksLayout(mIsPlaying);
        mIsInitialized = true;
    }

    @Override
    public void updateLikeTime(Date nextLikeUpdateAt, int likesCount) {
        // Stores the like budget and marks user data as loaded, then re-evaluates the prompt,
        // which still waits for chat data too.
        mLikesCount = likesCount;
        mNextLikeUpdate = nextLikeUpdateAt;
        mIsUserDataLoaded = true;
        updateSendRequestView();
    }

    @Override
    public void setMatchesCount(int size) {
        // Counts above 99 are capped: 150 shows "99+" and 5 shows "5". A count of zero hides the
        // button.
        String count = (size > 99) ? "99+" : String.valueOf(size);
        matchesButton.setLabel(count);
        matchesButton.setVisibility((size > 0) ? View.VISIBLE : View.GONE);
    }

    private static void onCreateResult(SongsRequestResult songsRequestResult, Throwable throwable) throws Exception {
    }

    @Override
    public void startMusicTrackerService(boolean dialogRequested) {
        // Before Lollipop the tracker starts directly. From Lollipop on, a call with
        // dialogRequested false shows the access dialog only if this package lacks
        // notification-listener access, and either way it records that the dialog was offered. A
        // call with true starts the tracker.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!dialogRequested) {
                if (!NotificationManagerCompat.getEnabledListenerPackages(this).contains(getPackageName())) {
                    showGNADialog();
                }
                presenter.setNotificationAccessDialogShown();
            } else {
                startMusicTracker();
            }
        } else {
            startMusicTracker();
        }
    }


    @Override
    public void startTrackNotifications() {
        SongsUseCase.startNotificationListener(getApplicationContext());
    }

    private void startMusicTracker() {
        // Sets the GPS flag before turnOnGps so that the following call finds it set, shows the
        // prompt and clears it.
        presenter.setGpsDialogDelayed(true);
        turnOnGps();
        SongsUseCase.startMusicTracker(getApplicationContext());
        presenter.setTrackerStarted();
    }

    private void updateTopPicksLayout(boolean isPlaying) {
        // The margin change is animated only after the first play-state update since resume; the
        // first update jumps straight into place.
        if (mIsInitialized) {
            TransitionManager.beginDelayedTransition(mSendRequestLayout);
        }
        final int dp = isPlaying ? PLAYING_TOP_PICKS_MARGIN_DP : STOPPED_TOP_PICKS_MARGIN_DP;

        // 64 dp while playing or 16 dp when stopped is converted with the display metrics and
        // becomes the prompt background's bottom margin.
        int margin = Dimens.toDp(getResources().getDisplayMetrics(), dp);
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mSendRequestBackground.getLayoutParams();
        params.bottomMargin = margin;
        mSendRequestBackground.setLayoutParams(params);
    }

    @Override
    public void renderNewMessage(ChatMessageEntity entity) {
        adapter.updateLastMessageForChat(entity);
    }

    @Override
    public void renderNewChat(ChatEntity entity) {
        // The first visible position is read before the insert. If the list was at the top, it is
        // scrolled back to the top afterwards.
        int position = llm.findFirstVisibleItemPosition();
        adapter.addSingleChat(entity);
        if (position == 0) recyclerView.smoothScrollToPosition(position);
    }


    @Override
    public void showSpotifyPopup() {
        if (mIsSpotifyPopupShowing) return;

        mIsSpotifyPopupShowing = true;
        // The popup is posted 500 ms later on the main thread, unless the screen has closed by then.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (isFinishing() || isDestroyed()) return;
            View spotifyDialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.dialog_spotify, null);

            AppButtonView dismissButton = spotifyDialogView.findViewById(R.id.dismiss);

            AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
            builder.setView(spotifyDialogView);

            AlertDialog alertDialog = builder.create();
            // The window exists only once the dialog is shown. The transparent background lets the
            // custom layout's own shape show through.
            alertDialog.show();

            Window window = alertDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }

            // Only this button clears the flag and reports the popup as shown. Other ways of
            // closing the dialog leave both unchanged.
            dismissButton.setOnClickListener(new RxClickDecorator(view -> {
                mIsSpotifyPopupShowing = false;
                alertDialog.dismiss();
                presenter.setSpotifyPopupShown();
            }));
        }, SPOTIFY_POPUP_DELAY);
    }

    @SuppressLint("InflateParams")
    private void showGNADialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.block_dialog, null);
        final TextView title = dialogView.findViewById(R.id.dialog_title);
        title.setText(R.string.dialog_gna_title);

        final TextView message = dialogView.findViewById(R.id.dialog_message);
        message.setText(R.string.dialog_gna_message);
        message.setVisibility(View.VISIBLE);

        final TextView cancel = dialogView.findViewById(R.id.error_dialog_cancel);
        cancel.setText(R.string.logout_dialog_cancel);

        final TextView ok = dialogView.findViewById(R.id.error_dialog_delete);
        ok.setText(R.string.grant);

        // Records whether the settings screen was opened, so the dismiss listener starts the
        // tracker only when it was not. The AtomicBoolean gives the lambdas a mutable holder.
        AtomicBoolean opened = new AtomicBoolean(false);

        // Build the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);

        final AlertDialog dialog = builder.create();

        // Cancel dismisses the dialog, which runs the dismiss listener and so starts the tracker.
        cancel.setOnClickListener(new RxClickDecorator(view -> {
            dialog.dismiss();
            presenter.onNotificationsDialogClosed();
        }));
        ok.setOnClickListener(new RxClickDecorator(v -> {
            // Grant sets opened before dismissing, so the dismiss listener skips
            // startMusicTracker. The GPS flag is set so that turnOnGps prompts on the next resume.
            presenter.setGpsDialogDelayed(true);
            opened.set(true);
            dialog.dismiss();
            NotificationManager.openNotificationSettings(this);
            presenter.onNotificationsDialogClosed();
        }));

        // Runs on every close path, including back presses and outside taps, so the tracker starts
        // unless the grant button was used.
        dialog.setOnDismissListener(dialog1 -> {
            if (!opened.get()) {
                startMusicTracker();
            }
            presenter.onNotificationsDialogClosed();
        });
        dialog.show();

        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private void turnOnGps() {
        // Prompts for GPS only while the presenter's flag is set. The flag is cleared right after,
        // so later resumes skip the prompt until something sets it again.
        if (presenter.isGpsDialogDelayed()) {
            LocationUtils.turnOnGps(this);
            presenter.setGpsDialogDelayed(false);
        }
    }
}
