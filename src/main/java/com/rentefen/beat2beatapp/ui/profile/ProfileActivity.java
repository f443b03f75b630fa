/*
 * Shows either the signed-in user's own profile or another user's profile, depending on whether
 * the launching intent carries a user id. onCreate finds the views, sizes margins around the
 * navigation bar, sets up a non-hideable bottom sheet over a photo pager and picks buttons from
 * the intent action. ProfilePresenter loads the user and genres on every onResume and
 * pull-to-refresh and calls renderUserProfile back; ProfileViewerPresenter handles like and block
 * and answers through onLikeSuccess or onBlockSuccess, which hand a result Intent to the caller
 * and finish. On the own profile, a floating context menu with an animated dim overlay opens
 * settings screens.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.arellomobile.mvp.Pair;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.external.picks.MarkLikedResult;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;
import com.rentefen.beat2beatapp.presentation.profile.ProfilePresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileView;
import com.rentefen.beat2beatapp.presentation.profile.ProfileViewAction;
import com.rentefen.beat2beatapp.presentation.profile.ProfileViewerPresenter;
import com.rentefen.beat2beatapp.presentation.profile.ProfileViewerView;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.settings.SettingsActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.tutorial.pager.ViewPagerAnimator;
import com.rentefen.beat2beatapp.ui.views.AppBottomSheetBehavior;
import com.rentefen.beat2beatapp.ui.views.AppNestedScrollView;
import com.rentefen.beat2beatapp.ui.views.LikeButtonBig;
import com.rentefen.beat2beatapp.ui.views.ViewPagerIndicatorWithStreak;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.FormatterUtils;
import com.rentefen.beat2beatapp.utils.NoAnimationItemAnimator;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.annotations.NonNull;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class ProfileActivity extends TrackingServiceActivity implements ProfileView, ProfileViewerView, ProfilePhotoClickListener {
    public static final String USER_ID_EXTRA = "user_id_extra";
    public static final String CHAT_ID_EXTRA = "chat_id_extra";
    public static final String IS_ACCEPTED_EXTRA = "is_accepted_extra";
    public static final String ACTION_USER_LIKED = "action_user_liked";
    public static final String ACTION_USER_BLOCKED = "action_user_blocked";
    public static final String ACTION_CHAT_BEGIN = "action_chat_begin";
    /**
     * Peek heights are dp values, converted by Dimens.toDp before use: the full peek at start, and
     * the smaller one once the profile has neither bio nor genres.
     */
    public static final int BOTTOM_SHEET_PEEK_DP = 270;
    public static final int BOTTOM_SHEET_PEEK_MIN_DP = 160;
    /**
     * Subtracted, after conversion, from the slider offset to place the photo indicator above the
     * sheet's top edge.
     */
    public static final int INDICATOR_OFFSET = 50;

    public static final int REQUEST_CODE = 1;

    public static final int CONTEXT_MENU_ANIMATION_DURATION_MS = 300;
    public static final float CONTEXT_MENU_INTERPOLATOR_TENSION = 1.0f;

    public static final float FAB_BUTTON_ROTATE_INITIAL_DEG = 0f;
    public static final float FAB_BUTTON_ROTATE_TARGET_DEG = 90f;
    public static final float DIMMING_VIEW_ALPHA_INVISIBLE = 0f;
    public static final float DIMMING_VIEW_ALPHA_VISIBLE = .75f;
    public static final int VISIBLE_OFFSET_DP = 28;
    public static final int VISIBLE_OFFSET_BOTTOM_SPACE_DP = 29;
    public static final int FAB_CONTEXT_BOTTOM_OFFSET_DP = 26;

    /**
     * Request code for ImagePagerActivity; its result may carry PAGER_POS, the page to return the
     * pager to.
     */
    public static final int OPEN_FULL_SCREEN_IMAGES = 456;
    public static final String PAGER_POS = "pager_pos";

    private FloatingActionButton fabContextView;
    private AppNestedScrollView scrollView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ViewGroup slideView;
    private BottomSheetBehavior anchorBehavior;
    private View profileBlockView;
    private ImageView arrowView;

    private TextView userNameView;
    private TextView userAgeView;
    private TextView aboutViewTitle;
    private TextView aboutView;

    private TextView genresTitleView;
    private View dividerView;
    private LinearLayout fabs;
    private ViewPagerIndicatorWithStreak pagerIndicatorView;
    private ViewPagerAnimator pagerView;

    private TextView profileSearchDistanceView;

    private LinearLayout scrollContent;
    private FloatingActionButton fabMatchesView;
    private View fabContainer;


    private LikeButtonBig likeButtonView;
    private View blockButtonView;
    private RecyclerView genresRecyclerView;
    private ErrorView errorView;

    private View contextDimView;
    private FloatingActionButton contextSettings;
    private FloatingActionButton contextEdit;

    /**
     * These are filled by the injection call at the top of onCreate; the presenter providers pass
     * them on, so injection must come before the presenters are provided.
     */
    @Inject
    GenreUseCase genreUseCase;
    @Inject
    TopPicksUseCase topPicksUseCase;
    @Inject
    MatchesUseCase matchesUseCase;
    @Inject
    LikesUseCase likeUseCase;

    private ProfileGenreAdapter profileGenreAdapter;

    @InjectPresenter
    ProfilePresenter presenter;

    @InjectPresenter
    ProfileViewerPresenter viewerPresenter;

    private OvershootInterpolator overshootInterpolator = new OvershootInterpolator(CONTEXT_MENU_INTERPOLATOR_TENSION);


    private Animation fabOpenAnimation;
    private Animation fabCloseAnimation;

    private ViewPropertyAnimator fabPropertyExpandAnimator;
    private ViewPropertyAnimator fabPropertyCollapseAnimator;
    private ViewPropertyAnimator dimPropertyExpandAnimator;
    private ViewPropertyAnimator dimPropertyCollapseAnimator;
    private View backButtonView;
    private View navButtonWrapperView;

    /**
     * True while the context menu is open; flipped by onFabContextClicked and cleared by a tap on
     * the dim view.
     */
    private boolean isContextMenuVisible;

    /**
     * Set once the one-time measuring listener has been registered; after that renders bind the
     * pager directly.
     */
    private boolean viewPagerAdjusted;
    private View bottomView;

    /**
     * No user id extra, so onCreate takes the own-profile branch; every factory stores an enum
     * constant's name as the action so getPresenter and onCreate can read it back with valueOf.
     */
    public static Intent newIntent(@NonNull Context context) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.setAction(ProfileViewAction.ACTION_DEFAULT.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent newIntentFromTopPicks(@NonNull Context context, @NonNull String userId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.setAction(ProfileViewAction.ACTION_TOP_PICKS.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    public static Intent newIntentFromChat(@NonNull Context context, @NonNull String userId, @NonNull String chatId) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(CHAT_ID_EXTRA, chatId);
        intent.setAction(ProfileViewAction.ACTION_CHAT.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    /**
     * chatId may be null; isAccepted chooses between the two matches actions, which decide between
     * the like button and the open-chat button.
     */
    public static Intent newIntentFromMatches(@NonNull Context context, @NonNull String userId, String chatId, boolean isAccepted) {
        Intent intent = new Intent(context, ProfileActivity.class);
        intent.putExtra(USER_ID_EXTRA, userId);
        intent.putExtra(CHAT_ID_EXTRA, chatId);
        intent.setAction(isAccepted ? ProfileViewAction.ACTION_MATCHES_ACCEPTED.name() : ProfileViewAction.ACTION_MATCHES.name());
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        return intent;
    }

    @ProvidePresenter
    ProfileViewerPresenter getProfileViewerPresenter() {
        // repository is inherited from the superclass; the use cases come from injection in
        // onCreate.
        return new ProfileViewerPresenter(repository, topPicksUseCase, matchesUseCase, likeUseCase);
    }

    @ProvidePresenter
    ProfilePresenter getPresenter() {
        String userId = getIntent().getStringExtra(USER_ID_EXTRA);
        // Enum.valueOf throws on a null or unknown action, so an intent built without these
        // factories fails here.
        ProfileViewAction action = ProfileViewAction.valueOf(getIntent().getAction());
        return new ProfilePresenter(repository, genreUseCase, userId, action);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);
        // Injection runs before super.onCreate so injected use cases exist when presenters are
        // provided.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        withWhiteIconsOnTransparentStatusAndNavigation();

        swipeRefreshLayout = findViewById(R.id.activity_profile_refresh);
        // Pull-to-refresh passes true as the second argument, while onResume passes false.
        swipeRefreshLayout.setOnRefreshListener(() -> presenter.reloadProfile(isReviewMode(), true));

        fabMatchesView = findViewById(R.id.activity_match_fab);
        fabContainer = findViewById(R.id.container);
        fabContainer.setVisibility(View.VISIBLE);

        scrollContent = findViewById(R.id.scroll_content);

        if(!hasScreenBottomNavigations()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scrollContent.getLayoutParams();
            params.bottomMargin = getBottomNavigationHeight();
            scrollContent.setLayoutParams(params);
        }

        fabContextView = findViewById(R.id.activity_profile_fab);
        fabContextView.setOnClickListener(view -> onFabContextClicked());
        fabOpenAnimation = AnimationUtils.loadAnimation(ProfileActivity.this, R.anim.fab_open_menu);
        fabCloseAnimation = AnimationUtils.loadAnimation(ProfileActivity.this, R.anim.fab_close_menu);

        navButtonWrapperView = findViewById(R.id.activity_profile_arrow_container);
        arrowView = findViewById(R.id.activity_profile_arrow);
        arrowView.setColorFilter(Color.WHITE);
        errorView = findViewById(R.id.activity_profile_error_view);
        backButtonView = findViewById(R.id.view_toolbar_nav_container);
        backButtonView.setOnClickListener(view -> this.finish());

        userNameView = findViewById(R.id.activity_profile_username);
        userAgeView = findViewById(R.id.activity_profile_age);
        aboutViewTitle = findViewById(R.id.activity_profile_about_title);
        aboutView = findViewById(R.id.activity_profile_about);
        genresTitleView = findViewById(R.id.activity_profile_genres_title);
        dividerView = findViewById(R.id.activity_profile_divider);
        fabs = findViewById(R.id.fabs);

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fabs.getLayoutParams();
        layoutParams.bottomMargin = Dimens.getBottomMarginForNavbar(this, R.dimen.fab_block_bottom);
        fabs.setLayoutParams(layoutParams);

        slideView = findViewById(R.id.activity_profile_bottom_sheet);
        anchorBehavior = BottomSheetBehavior.from(slideView);
        anchorBehavior.setHideable(false);
        // The sheet starts collapsed at the full peek height; renderUserProfile may lower it
        // later.
        anchorBehavior.setPeekHeight(Dimens.toDp(BOTTOM_SHEET_PEEK_DP));
        anchorBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        anchorBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            // прячем контейнер кнопок, пока слайдер поднимается
            private float lastSlideOffset;

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                // Buttons hide only while the sheet is above rest and moving up or holding still;
                // e.g. 0.2 then 0.3 hides them, 0.3 then 0.25 shows them, and 0 always shows them.
                fabContainer.setVisibility(slideOffset > 0 && lastSlideOffset <= slideOffset ? View.GONE : View.VISIBLE);
                lastSlideOffset = slideOffset;

                // меняем цвет кнопки назад, когда слайдер заходит под неё
                if (backButtonView.getBottom() > bottomSheet.getTop()) {
                    arrowView.setColorFilter(Color.BLACK);
                    navButtonWrapperView.setBackgroundResource(R.drawable.profile_backpress_white_bg);
                } else {
                    arrowView.setColorFilter(Color.WHITE);
                    navButtonWrapperView.setBackgroundResource(R.drawable.profile_backpress_dark_bg);
                }
            }
        });

        scrollView = findViewById(R.id.activity_profile_nested_scroll);

        pagerView = findViewById(R.id.activity_profile_view_pager);
        pagerView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is off while the pager is dragged or settling, so horizontal
                // photo swipes don't start a reload.
                swipeRefreshLayout.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }
        });
        pagerIndicatorView = findViewById(R.id.activity_profile_view_pager_indicator);

        genresRecyclerView = findViewById(R.id.activity_profile_recycler);
        // Genre chips flow left to right and wrap into new rows, aligned to the start.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(this);
        flexboxLayoutManager.setFlexWrap(FlexWrap.WRAP);
        flexboxLayoutManager.setFlexDirection(FlexDirection.ROW);
        flexboxLayoutManager.setJustifyContent(JustifyContent.FLEX_START);
        flexboxLayoutManager.setAlignItems(AlignItems.FLEX_START);

        genresRecyclerView.setLayoutManager(flexboxLayoutManager);
        genresRecyclerView.setItemAnimator(new NoAnimationItemAnimator());


        FrameLayout.LayoutParams fabParams = (FrameLayout.LayoutParams) fabContextView.getLayoutParams();

        // With a navigation bar, the button is raised by its height plus the same converted offset
        // used otherwise.
        if(hasScreenBottomNavigations()) {
            fabParams.bottomMargin = getBottomNavigationHeight() + Dimens.toDp(FAB_CONTEXT_BOTTOM_OFFSET_DP);
        } else {
            fabParams.bottomMargin = Dimens.toDp(FAB_CONTEXT_BOTTOM_OFFSET_DP);
        }
        fabContextView.setLayoutParams(fabParams);

        contextDimView = findViewById(R.id.activity_profile_dim_view);
        // Tapping the dim area closes an open menu the same way the collapse branch of
        // onFabContextClicked does, leaving the flag false.
        contextDimView.setOnClickListener(view -> {
            if (isContextMenuVisible) {
                onCollapseContextMenu();
                fabContextView.setImageResource(R.drawable.ic_dots);
                contextSettings.setEnabled(false);
                contextEdit.setEnabled(false);
                isContextMenuVisible = false;
            }
        });

        contextSettings = findViewById(R.id.fab_context_settings);
        // After starting settings the sheet is collapsed and onFabContextClicked is called; the
        // button is enabled only while the menu is open, so this call closes the menu.
        contextSettings.setOnClickListener(view -> {
            startActivity(SettingsActivity.newIntentWithEditMode(ProfileActivity.this));
            anchorBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            onFabContextClicked();
        });

        contextEdit = findViewById(R.id.fab_context_edit);
        contextEdit.setOnClickListener(view -> {
            startActivity(ProfileSettingsActivity.newIntent(ProfileActivity.this));
            anchorBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            onFabContextClicked();
        });

        bottomView = findViewById(R.id.activity_settings_bottom_space);

        LinearLayout.LayoutParams bottomParams = (LinearLayout.LayoutParams) bottomView.getLayoutParams();

        if(hasScreenBottomNavigations()) {
            bottomParams.bottomMargin = getBottomNavigationHeight() + Dimens.toDp(VISIBLE_OFFSET_BOTTOM_SPACE_DP);
        } else {
            // Without a navigation bar, the bottom spacer uses the FAB offset rather than the
            // bottom-space offset.
            bottomParams.bottomMargin = Dimens.toDp(FAB_CONTEXT_BOTTOM_OFFSET_DP);
        }
        bottomView.setLayoutParams(bottomParams);

        // Dragging starts enabled; onExpandContextMenu turns it off and onCollapseContextMenu
        // turns it back on.
        bottomSheetAllowDrawing(true);

        profileBlockView = findViewById(R.id.activity_profile_likes_block);
        profileSearchDistanceView = findViewById(R.id.activity_profile_distance);
        likeButtonView = findViewById(R.id.activity_profile_like);
        blockButtonView = findViewById(R.id.activity_profile_block);

        FrameLayout.LayoutParams likeButtonParams = (FrameLayout.LayoutParams) likeButtonView.getLayoutParams();

        if(hasScreenBottomNavigations()) {
            likeButtonParams.bottomMargin = getBottomNavigationHeight() + Dimens.toDp(FAB_CONTEXT_BOTTOM_OFFSET_DP);
        } else {
            likeButtonParams.bottomMargin = Dimens.toDp(FAB_CONTEXT_BOTTOM_OFFSET_DP);
        }
        likeButtonView.setLayoutParams(likeButtonParams);

        // активити вызвали с ид юзера — показываем чужой профиль
        final String userId = getIntent().getStringExtra(USER_ID_EXTRA);

        // Another user's profile: the likes block is shown and the action picks which buttons
        // appear.
        if (userId != null) {
            profileBlockView.setVisibility(View.VISIBLE);
            ProfileViewAction action = ProfileViewAction.valueOf(getIntent().getAction());
            switch (action) {

                case ACTION_TOP_PICKS:
                    hideMatchesFab();
                    likeButtonView.setVisibility(View.VISIBLE);
                    // The user id is read from the intent at click time, so it is the id this
                    // screen was opened with.
                    likeButtonView.setOnClickListener(view -> viewerPresenter.onLikeFromPicksClicked(getIntent().getStringExtra(USER_ID_EXTRA)));
                    break;
                case ACTION_CHAT:
                    hideMatchesFab();
                    likeButtonView.setVisibility(View.GONE);
                    break;
                case ACTION_MATCHES:
                case ACTION_MATCHES_ACCEPTED:
                    // если вызвали из матчей и конкретный соулмейт
                    if (action.equals(ProfileViewAction.ACTION_MATCHES)) {
                        likeButtonView.setVisibility(View.VISIBLE);
                        likeButtonView.setOnClickListener(view -> viewerPresenter.onLikeFromMatchesClicked(getIntent().getStringExtra(USER_ID_EXTRA)));
                        hideMatchesFab();
                    } else {
                        likeButtonView.setVisibility(View.GONE);
                        showMatchesFab();
                    }

                    FrameLayout.LayoutParams matchFabParams = (FrameLayout.LayoutParams) fabMatchesView.getLayoutParams();

                    if(hasScreenBottomNavigations()) {
                        matchFabParams.bottomMargin = getBottomNavigationHeight() + Dimens.toDp(FAB_CONTEXT_BOTTOM_OFFSET_DP);
                    } else {
                        matchFabParams.bottomMargin = Dimens.toDp(FAB_CONTEXT_BOTTOM_OFFSET_DP);
                    }
                    fabMatchesView.setLayoutParams(matchFabParams);

                    // openChat returns the chat id to the caller instead of opening a chat here.
                    fabMatchesView.setOnClickListener(view -> openChat());
                    break;
            }

            // Every other-user action gets blocking, and the own-profile context button is hidden
            // and made transparent.
            blockButtonView.setOnClickListener((view) -> showBlockAccountDialog());
            fabContextView.setAlpha(0f);
            fabContextView.hide();
        } else {
            // No user id: own profile, with the context menu button.
            hideProfileView();
        }
    }

    /**
     * Hands the chat id from the launching intent back to the caller with ACTION_CHAT_BEGIN, then
     * finishes.
     */
    private void openChat() {
        Intent data = new Intent();
        data.setAction(ACTION_CHAT_BEGIN);
        data.putExtra(CHAT_ID_EXTRA, getIntent().getStringExtra(CHAT_ID_EXTRA));
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * скрываем предпочтения
     */
    private void hideProfileView() {
        profileBlockView.setVisibility(View.GONE);
        hideMatchesFab();
        hideLikeFab();

        // для своего профиля
        fabContainer.setAlpha(1f);
        fabContainer.setVisibility(View.VISIBLE);
        fabContextView.show();
    }

    private void hideLikeFab() {
        likeButtonView.setVisibility(View.GONE);
    }

    /**
     * Alpha is set to 0 alongside hide(); showMatchesFab restores alpha 1 before show().
     */
    private void hideMatchesFab() {
        fabMatchesView.setAlpha(0f);
        fabMatchesView.hide();
    }

    private void showMatchesFab() {
        fabMatchesView.setAlpha(1f);
        fabMatchesView.show();
    }

    /**
     * The branch is chosen on the old flag and the flag is flipped after, so each call alternates
     * open and closed, with the icon and mini-button enabled state following.
     */
    private void onFabContextClicked() {
        if (isContextMenuVisible) {
            onCollapseContextMenu();
            fabContextView.setImageResource(R.drawable.ic_dots);

            contextSettings.setEnabled(false);
            contextEdit.setEnabled(false);
        } else {
            onExpandContextMenu();
            fabContextView.setImageResource(R.drawable.ic_cross_edit);

            contextSettings.setEnabled(true);
            contextEdit.setEnabled(true);

        }
        isContextMenuVisible ^= true;
    }

    /**
     * Locks the sheet and scroll view, plays the open animation on both mini buttons, rotates the
     * main button to 90 degrees with overshoot and fades the dim view in.
     */
    private void onExpandContextMenu() {
        bottomSheetAllowDrawing(false);

        fabOpenAnimation.cancel();
        contextSettings.setAnimation(fabOpenAnimation);
        contextEdit.setAnimation(fabOpenAnimation);
        fabOpenAnimation.start();

        if (fabPropertyExpandAnimator != null) {
            fabPropertyExpandAnimator.cancel();
        }
        fabPropertyExpandAnimator = fabContextView.animate()
                .rotation(FAB_BUTTON_ROTATE_TARGET_DEG)
                .withLayer()
                .setDuration(CONTEXT_MENU_ANIMATION_DURATION_MS)
                .setInterpolator(overshootInterpolator);
        fabPropertyExpandAnimator.start();

        contextDimView.setAlpha(DIMMING_VIEW_ALPHA_INVISIBLE);
        contextDimView.setVisibility(View.VISIBLE);
        // Clearing the touch listener lets taps reach the dim view's click listener, which closes
        // the menu.
        contextDimView.setOnTouchListener(null);
        // If a fade-out is still running, it is cancelled and alpha jumps to the visible level;
        // otherwise the fade-in runs from 0 to 0.75 over 300 ms.
        if (dimPropertyCollapseAnimator != null) {
            dimPropertyCollapseAnimator.cancel();
            dimPropertyCollapseAnimator = null;
            contextDimView.setAlpha(DIMMING_VIEW_ALPHA_VISIBLE);
        }
        dimPropertyExpandAnimator = contextDimView.animate()
                .alpha(DIMMING_VIEW_ALPHA_VISIBLE)
                .setDuration(CONTEXT_MENU_ANIMATION_DURATION_MS)
                .setListener(null);
    }

    /**
     * Mirror of onExpandContextMenu: unlocks dragging, plays the close animation, fades the dim
     * view out and turns the main button back to 0 degrees.
     */
    private void onCollapseContextMenu() {
        bottomSheetAllowDrawing(true);

        fabCloseAnimation.cancel();
        contextSettings.setAnimation(fabCloseAnimation);
        contextEdit.setAnimation(fabCloseAnimation);
        fabCloseAnimation.start();

        // If the fade-in was interrupted, the dim view snaps to the visible level and swallows all
        // touches during the fade-out, so its click listener cannot fire again.
        if (dimPropertyExpandAnimator != null) {
            dimPropertyExpandAnimator.cancel();
            dimPropertyExpandAnimator = null;
            contextDimView.setAlpha(DIMMING_VIEW_ALPHA_VISIBLE);
            contextDimView.setVisibility(View.VISIBLE);
            contextDimView.setOnTouchListener((view, motionEvent) -> true);
        }
        dimPropertyCollapseAnimator = contextDimView.animate()
                .alpha(DIMMING_VIEW_ALPHA_INVISIBLE)
                .setDuration(CONTEXT_MENU_ANIMATION_DURATION_MS)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Making it invisible at the end stops it covering the screen; clearing
                        // the field means the next expand starts a fresh fade from 0.
                        contextDimView.setVisibility(View.INVISIBLE);
                        dimPropertyCollapseAnimator = null;
                    }
                });

        fabPropertyCollapseAnimator = fabContextView.animate()
                .rotation(FAB_BUTTON_ROTATE_INITIAL_DEG)
                .withLayer()
                .setDuration(CONTEXT_MENU_ANIMATION_DURATION_MS)
                .setInterpolator(overshootInterpolator);
        fabPropertyCollapseAnimator.start();
    }

    @Override
    public void successLogout() {
        // Opens the tutorial through a clear-top intent and closes this screen after logout.
        startActivity(TutorialActivity.newIntentWithClearTop(ProfileActivity.this));
        finish();
    }

    @Override
    public void renderUserProfile(Pair<UserEntity, List<GenreEntity>> data) {
        // Every render, pull-to-refresh or resume, stops the refresh spinner first.
        swipeRefreshLayout.setRefreshing(false);
        UserEntity user = data.first;
        List<GenreEntity> genres = data.second;

        // устанавливаем заголовок для жанров
        if (user.isCurrentUser()) {
            genresTitleView.setText(R.string.activity_profile_favorite_genres);
        }

        // Distance is shown only for another user's profile.
        if (getIntent().getStringExtra(USER_ID_EXTRA) != null) {
            FormatterUtils.showDistance(this, user.distance, profileSearchDistanceView);
        }
        userNameView.setText(user.name);

        int age = DateUtils.getAge(user.birthday);
        userAgeView.setText(FormatterUtils.profileAgeFormatter(age));

        if (!TextUtils.isEmpty(user.bio)) {
            aboutView.setText(user.bio);
            aboutView.setVisibility(View.VISIBLE);
            aboutViewTitle.setVisibility(View.VISIBLE);
        } else {
            aboutView.setVisibility(View.GONE);
            aboutViewTitle.setVisibility(View.GONE);
        }

        if (!genres.isEmpty()) {
            profileGenreAdapter = new ProfileGenreAdapter(genres);
            genresRecyclerView.setAdapter(profileGenreAdapter);
            genresRecyclerView.setVisibility(View.VISIBLE);
            genresTitleView.setVisibility(View.VISIBLE);
        } else {
            genresRecyclerView.setVisibility(View.GONE);
            genresTitleView.setVisibility(View.GONE);
        }

        // With neither genres nor bio, the divider is hidden and the peek shrinks to the minimum
        // plus the navigation bar height, so the sheet is not mostly empty.
        if (genres.isEmpty() && TextUtils.isEmpty(user.bio)) {
            dividerView.setVisibility(View.GONE);
            int height = Dimens.toDp(BOTTOM_SHEET_PEEK_MIN_DP) + getBottomNavigationHeight();
            anchorBehavior.setPeekHeight(height);

        } else {
            dividerView.setVisibility(View.VISIBLE);
        }

        // The first render waits for layout to measure the sheet before sizing the pager; the flag
        // is set at once, so later renders bind immediately.
        if (viewPagerAdjusted) {
            bindViewPager(user);
        }
        if (!viewPagerAdjusted) {
            // если viewPager ещё не подогнали, то после разметки меряем слайдер и подгоняем пейджер
            slideView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first so it runs only once.
                    slideView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    Rect rect = new Rect();
                    slideView.getGlobalVisibleRect(rect);
                    int fullHeight = slideView.getRootView().getHeight();
                    int sliderHeight = rect.bottom - rect.top;
                    // The photo area is the root height minus the sheet's visible height; e.g.
                    // root 2000 px with 700 px visible gives 1300.
                    int sliderOffset = fullHeight - sliderHeight;
                    pagerAndIndicatorPositionAdjustment(sliderOffset);
                    bindViewPager(user);
                }
            });
            viewPagerAdjusted = true;
        }
    }

    private void bindViewPager(UserEntity user) {
        // A new adapter is set on every render, so the page is restored from the indicator below.
        ProfilePhotoAdapter adapter = new ProfilePhotoAdapter(getSupportFragmentManager(), user.getPhotos(), this);
        pagerView.setAdapter(adapter);

        int photoCount = user.getPhotos() != null ? user.getPhotos().size() : 0;

        int currentPosition = pagerIndicatorView.getCurrentPosition();
        // The indicator's page is kept if it still exists; e.g. position 4 with 3 photos falls
        // back to 0, and null photos count as 0.
        pagerView.setCurrentItem(currentPosition < photoCount ? currentPosition : 0);
        pagerIndicatorView.setViewPager(pagerView);
        pagerIndicatorView.setIndicatorSize(photoCount);
    }

    /**
     * подгоняем высоту пейджера и положение индикатора под видимую часть экрана над слайдером
     */
    private void pagerAndIndicatorPositionAdjustment(int sliderOffset) {
        FrameLayout.LayoutParams pagerLayoutParams = (FrameLayout.LayoutParams) pagerView.getLayoutParams();
        // The pager reaches past the sheet's top by the converted visible offset; e.g. offset 1300
        // with toDp(28) = 56 gives height 1356, and the indicator sits toDp(50) above 1300.
        pagerLayoutParams.height = sliderOffset + Dimens.toDp(VISIBLE_OFFSET_DP);
        pagerView.setLayoutParams(pagerLayoutParams);
        pagerView.invalidate();

        FrameLayout.LayoutParams indicatorLayoutParams = (FrameLayout.LayoutParams) pagerIndicatorView.getLayoutParams();
        indicatorLayoutParams.topMargin = sliderOffset - Dimens.toDp(INDICATOR_OFFSET);
        pagerIndicatorView.setLayoutParams(indicatorLayoutParams);
        pagerIndicatorView.invalidate();
    }

    @Override
    public void renderError(Throwable error) {
        // Errors also stop the spinner, then errorBinding fills the error view.
        swipeRefreshLayout.setRefreshing(false);
        errorBinding(errorView, error);
    }

    /**
     * включаем и выключаем возможность двигать слайдер
     */
    private void bottomSheetAllowDrawing(boolean allow) {
        ((AppBottomSheetBehavior) anchorBehavior).setAllowDragging(allow);
        scrollView.setDraggingAllow(allow);
    }


    @Override
    public void onLikeSuccess(String userId, MarkLikedResult result) {
        // Returns the liked user's id to the caller with ACTION_USER_LIKED and closes.
        Intent data = new Intent();
        data.setAction(ACTION_USER_LIKED);
        data.putExtra(USER_ID_EXTRA, userId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onLikeSuccess(String userId, MatchEntity match) {
        Intent data = new Intent();
        data.setAction(ACTION_USER_LIKED);
        data.putExtra(USER_ID_EXTRA, userId);
        // Matches likes also return whether the match is accepted and its chat id.
        data.putExtra(IS_ACCEPTED_EXTRA, match.isAccepted);
        data.putExtra(CHAT_ID_EXTRA, match.mChatId);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onBlockSuccess(String userId) {
        // Returns the blocked user's id with ACTION_USER_BLOCKED and closes.
        Intent data = new Intent();
        data.setAction(ACTION_USER_BLOCKED);
        data.putExtra(USER_ID_EXTRA, userId);
        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * перезагружаем профиль при каждом возвращении на экран
     */
    @Override
    public void onResume() {
        super.onResume();
        // Passes false where pull-to-refresh passes true.
        presenter.reloadProfile(isReviewMode(), false);
    }

    /**
     * Review mode means someone else's profile, the same test onCreate uses for its branch.
     */
    private boolean isReviewMode() {
        return getIntent().getStringExtra(USER_ID_EXTRA) != null;
    }

    @Override
    protected void onBlockAccountActionAccepted() {
        // Runs after the block dialog is accepted; chatId is null when the launching intent had no
        // chat extra.
        String userId = getIntent().getStringExtra(USER_ID_EXTRA);
        String chatId = getIntent().getStringExtra(CHAT_ID_EXTRA);
        viewerPresenter.onBlockClicked(userId, chatId);
    }

    @Override
    public void openFullscreenImage(List<UserFileEntity> files, int position) {
        // The full-screen pager receives only the photo URLs, opened at the tapped position.
        ArrayList<String> photoUrls = new ArrayList<>();
        for (UserFileEntity file : files) {
            photoUrls.add(file.url);
        }
        startActivityForResult(ImagePagerActivity.newIntent(photoUrls, position, ProfileActivity.this), OPEN_FULL_SCREEN_IMAGES);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code is ignored; a missing PAGER_POS falls back to the indicator's current
        // page.
        if (requestCode == OPEN_FULL_SCREEN_IMAGES && data != null) {
            int incomePos = data.getIntExtra(PAGER_POS, pagerIndicatorView.getCurrentPosition());
            pagerView.setCurrentItem(incomePos);
        }
    }
}
