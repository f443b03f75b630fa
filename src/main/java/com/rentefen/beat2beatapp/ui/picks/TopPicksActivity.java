/*
 * Screen that lists top picks. onCreate wires the views and the adapter. User actions (pull to
 * refresh, like, card tap) go to TopPicksPresenter, which pushes results back through the
 * TopPicksView methods. Visibility moves between the list, a progress container and an empty-state
 * animation. The like counter shows the remaining likes, or the time until more arrive. A profile
 * opened from a card returns through onActivityResult with request code 1, and a like or block
 * there removes that user from the list.
 */
package com.rentefen.beat2beatapp.ui.picks;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.permissions.PermissionProvider;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;
import com.rentefen.beat2beatapp.domain.songs.Song;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.presentation.picks.TopPicksPresenter;
import com.rentefen.beat2beatapp.presentation.picks.TopPicksView;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.geolocation.GeoLocationDialog;
import com.rentefen.beat2beatapp.ui.profile.ProfileActivity;
import com.rentefen.beat2beatapp.ui.views.CounterLikeProgress;
import com.rentefen.beat2beatapp.ui.views.ToolbarView;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.DefaultAnimationUtils;

import java.util.Date;
import java.util.List;

import javax.inject.Inject;

import timber.log.Timber;

public class TopPicksActivity
        extends TrackingServiceActivity
        implements TopPicksView {

    /**
     * Full scale of the circular counter. Progress is computed as a share of this value.
     */
    public static final int PROGRESS_COUNTER = 100;

    @Inject
    TopPicksUseCase topPicksUseCase;
    @Inject
    LikesUseCase mLikesUseCase;
    @Inject
    SongsUseCase mSongsUseCase;

    /**
     * Filled by the presenter binder through getPresenter, not by the members injector.
     */
    @InjectPresenter
    TopPicksPresenter presenter;

    @ProvidePresenter
    TopPicksPresenter getPresenter() {
        // repository is inherited from TrackingServiceActivity. The members injector sets it
        // together with the three use cases.
        return new TopPicksPresenter(repository, topPicksUseCase, mLikesUseCase, mSongsUseCase);
    }

    private TopPicksAdapter adapter;

    private SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private ErrorView errorLayout;
    private View progressContainer;

    private AppCompatTextView requestCountTv;
    private TextView artistSong;
    private TextView animationTitle;
    private TextView animationSubtitle;
    private ConstraintLayout animationTitleView;
    private ToolbarView toolbarView;

    private Guideline animTopGuideline;
    private Guideline animTitleTopGuideline;
    /**
     * Fraction of the parent used by both guidelines, so the animation and its title start at the
     * same height.
     */
    private static final float TOP_GUIDELINE = 0.253f;

    private CounterLikeProgress counterLikeProgress;

    private ViewGroup animView;
    private RelativeLayout musicStatusbar;
    private LottieAnimationView lottieAnimationView;
    private FrameLayout mainLayout;

    /**
     * Both are passed into updatePlaystate as the previous state, then overwritten.
     */
    private boolean isInitialized;
    private boolean isPlaying;

    public static Intent newIntent(@NonNull Context context) {
        Intent intent = new Intent(context, TopPicksActivity.class);
        // REORDER_TO_FRONT brings an existing instance of this screen forward instead of stacking
        // a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Injection runs just above, so the injected fields are set before the superclass onCreate
        // runs.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_picks);

        transparentStatusAndNavigation();

        PermissionProvider provider = new PermissionProvider(this);
        // Without location permission a dialog is shown. The rest of the setup continues either
        // way.
        if (!provider.isLocationPermissionAvailable()) {
            GeoLocationDialog.newInstanceAsDialog()
                    .show(getSupportFragmentManager(), "GeoLocationDialog");
        }

        lottieAnimationView = findViewById(R.id.lottie_animation_view);

        animView = findViewById(R.id.main_anim);
        animView.setLayoutAnimationListener(DefaultAnimationUtils.getMainAnimationListener(getApplicationContext(), lottieAnimationView));

        animTopGuideline = findViewById(R.id.anim_top_guideline);
        animTitleTopGuideline = findViewById(R.id.anim_title_top_guideline);

        animTopGuideline.setGuidelinePercent(TOP_GUIDELINE);
        animTitleTopGuideline.setGuidelinePercent(TOP_GUIDELINE);

        animationTitle = findViewById(R.id.tutorial_fragment_title);
        animationSubtitle = findViewById(R.id.tutorial_fragment_text);
        animationTitleView = findViewById(R.id.anim_title);

        errorLayout = findViewById(R.id.activity_setting_error_layout);
        progressContainer = findViewById(R.id.progress_container);
        counterLikeProgress = findViewById(R.id.like_counter);

        toolbarView = findViewById(R.id.activity_main_toolbar);
        toolbarView.setTitle(R.string.top_picks);
        toolbarView.setOnNavigationClickListener(this::finish);

        swipeRefreshLayout = findViewById(R.id.swipe_pefresh);
        // The presenter handles the refresh. The spinner is stopped later by renderPicks or
        // renderError.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.refreshUi());

        musicStatusbar = findViewById(R.id.now_playing);
        artistSong = findViewById(R.id.artist_and_song);
        mainLayout = findViewById(R.id.main_layout);

        // Like taps and card taps pass only the user id to the presenter.
        adapter = new TopPicksAdapter(entity -> presenter.markAsLiked(entity.id),
                entity -> presenter.showProfileClicked(entity.id));
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setAdapter(adapter);
        requestCountTv = findViewById(R.id.request_count);

        // Starts full, the same value used when no likes remain.
        counterLikeProgress.setProgress(PROGRESS_COUNTER); //max value in circle mask
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    /**
     * The plural string for count has count substituted into it. The bold style covers everything
     * except the last four characters (" / " is 3, plus 1). For example, a 12-character result is
     * styled from 0 to 8.
     */
    private void setRequestCount(int count) {
        String resultString = String.format(
                getResources().getQuantityString(R.plurals.requestMasks, count),
                count);

        SpannableString resultSpannableString = new SpannableString(resultString);
        // Only the font's style flags go into the StyleSpan, not the typeface itself.
        Typeface pixelSansRegular = ResourcesCompat.getFont(this, R.font.opensans_bold);
        StyleSpan greyStyleSpan = new StyleSpan(pixelSansRegular.getStyle());
        int plusesEndPosition = resultString.length() - " / ".length() - 1;
        resultSpannableString.setSpan(greyStyleSpan, 0, plusesEndPosition, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        requestCountTv.setText(resultSpannableString);
    }

    private void setRemainingTime(Date nextLikeUpdateTime) {
        String remainingTimeMask = getString(R.string.time_remains_mask_left_to);
        String remainingTime = DateUtils.getRemainingTime(this, nextLikeUpdateTime, remainingTimeMask);
        // An empty result leaves the previous counter text in place.
        if (remainingTime.isEmpty()) {
            return;
        }

        SpannableString resultSpannableString = new SpannableString(remainingTime);
        Typeface pixelSansRegular = ResourcesCompat.getFont(this, R.font.opensans_bold);
        StyleSpan greyStyleSpan = new StyleSpan(pixelSansRegular.getStyle());
        // The last seven characters stay unstyled. For example, a 20-character string is styled
        // from 0 to 13.
        int plusesEndPosition = remainingTime.length() - 7;

        resultSpannableString.setSpan(greyStyleSpan, 0, plusesEndPosition, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        requestCountTv.setText(resultSpannableString);
    }


    @Override
    public void renderError(@NonNull Throwable error) {
        // Stops both spinners but keeps any items already shown. Only an empty adapter switches to
        // the empty view.
        Timber.e(error);
        swipeRefreshLayout.setRefreshing(false);
        showProgress(false);
        errorBinding(errorLayout, error);
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void renderPicks(@NonNull List<PicksItem> items, int intersectionGenresCount) {
        // An empty result shows the empty state but leaves the adapter's old data untouched.
        if (items.isEmpty()) {
            showEmptyView();
        } else {
            hideEmptyView();
            recyclerView.setVisibility(View.VISIBLE);
            adapter.swapData(items);
        }
        swipeRefreshLayout.setRefreshing(false);
        showProgress(false);
    }

    @Override
    public void updateRemainingLikesAndTime(int likeUsesCount, int maxLikeUsesCount,
                                            @NonNull Date nextLikeUpdateTime) {
        Timber.d("likeUsesCount %s, nextLikeUpdateTime %s", likeUsesCount, nextLikeUpdateTime);
        // Hides the like button on every card once no likes remain.
        adapter.setLikeButtonVisibility(likeUsesCount > 0);
        if (likeUsesCount > 0) {
            // Integer math. With 100, max 10 and 3 likes left: 100 - 100/10*3 = 70. The division
            // truncates first, so max 3 gives 33 per like. At or above max, and for a max of 0 or
            // less, the result is 0 and no division runs.
            int progress = likeUsesCount < maxLikeUsesCount ?
                    PROGRESS_COUNTER - PROGRESS_COUNTER / maxLikeUsesCount * likeUsesCount : 0;

            counterLikeProgress.setProgress(progress);
            setRequestCount(likeUsesCount);
        } else {
            counterLikeProgress.setProgress(PROGRESS_COUNTER); //max value in circle mask
            setRemainingTime(nextLikeUpdateTime);
        }
    }

    @Override
    public void renderCurrentUserInfo(UserEntity userEntity) {
        // Only the current user's favourite genres are passed on to the adapter.
        adapter.updateGenresForCurrentUser(userEntity.getFavoriteGenres());
    }

    @Override
    public void removeUserFromList(String id) {
        // Called both by the presenter and by the profile-result handling below.
        adapter.removeItem(id);
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        }
    }

    @Override
    public void showProgress(boolean show) {
        // Showing progress also hides the empty state. Hiding progress leaves the empty state as
        // it is.
        progressContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            hideEmptyView();
        }
    }

    @Override
    public void showUserProfileById(@NonNull String userId) {
        Intent intent = ProfileActivity.newIntentFromTopPicks(this, userId);
        // Request code 1 is the one checked in onActivityResult.
        startActivityForResult(intent, 1);
    }

    @Override
    public void updatePlaystate(Pair<Boolean, Song> pair) {
        // The previous isPlaying and isInitialized values are passed before they are updated
        // below.
        DefaultAnimationUtils.updateTrackAnimationTopPicks(pair,
                artistSong,
                isPlaying,
                lottieAnimationView,
                isInitialized,
                mainLayout,
                animationTitle, animationSubtitle, musicStatusbar);

        isPlaying = pair.first;
        // Marks that at least one play state has been drawn.
        isInitialized = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results for the profile request are handled.
        if (resultCode == RESULT_OK && requestCode == 1) {
            refreshUiOnProfileViewResult(data);
        }
    }

    /**
     * Does not show the recycler. renderPicks makes it visible itself.
     */
    private void hideEmptyView() {
        lottieAnimationView.setVisibility(View.GONE);
        animView.setVisibility(View.GONE);
        animationTitleView.setVisibility(View.GONE);
    }

    private void showEmptyView() {
        recyclerView.setVisibility(View.GONE);
        lottieAnimationView.setVisibility(View.VISIBLE);
        animView.setVisibility(View.VISIBLE);
        animationTitleView.setVisibility(View.VISIBLE);
    }

    private void refreshUiOnProfileViewResult(@Nullable Intent data) {
        if (data == null) {
            return;
        }
        String action = data.getAction();
        if (action == null) {
            return;
        }
        // Liked and blocked both remove the user named by the "user_id_extra" extra. Any other
        // action is ignored.
        switch (action) {
            case "action_user_liked": {
                removeUserFromList(data.getStringExtra("user_id_extra"));
                break;
            }
            case "action_user_blocked": {
                removeUserFromList(data.getStringExtra("user_id_extra"));
                break;
            }
            default: {
                // no-op
            }
        }
    }

}
