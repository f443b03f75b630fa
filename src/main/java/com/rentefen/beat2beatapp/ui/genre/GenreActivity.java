/*
 * Hosts the genre selection screen, in normal mode or in an edit mode chosen by an intent extra.
 * onCreate injects dependencies and wires up the toolbar, the bottom button or floating button,
 * and a flexbox RecyclerView backed by GenreAdapter, sending clicks and scroll changes to
 * GenrePresenter. The presenter answers through the GenreView methods with items, selection counts
 * and scroll state. handleStateChanges combines selectedCount, scrollState and hasChanges to
 * decide whether the apply control and the toolbar selection menu are shown. openMusicMattesScreen
 * moves to the next screen, and onUserUpdateSuccess closes this one.
 */
package com.rentefen.beat2beatapp.ui.genre;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.internal.permissions.PermissionProvider;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.presentation.error.ErrorItemFactory;
import com.rentefen.beat2beatapp.presentation.genre.GenreItem;
import com.rentefen.beat2beatapp.presentation.genre.GenrePresenter;
import com.rentefen.beat2beatapp.presentation.genre.GenreView;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.geolocation.GeoLocationDialog;
import com.rentefen.beat2beatapp.ui.musicmates.MusicMatesActivity;
import com.rentefen.beat2beatapp.ui.views.AppButtonView;
import com.rentefen.beat2beatapp.ui.views.SettingToolbarView;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.NoAnimationItemAnimator;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.annotations.NonNull;

import java.util.List;

import javax.inject.Inject;

public class GenreActivity extends TrackingServiceActivity implements GenreView {

  private GenreAdapter adapter;

  private RecyclerView recyclerView;

  private NestedScrollView nestedScrollView;

  private ErrorView errorLayout;

  private View viewProgress;

  /**
   * Read once in onCreate from EDIT_MODE_EXTRA; it decides between the floating button and the
   * bottom button everywhere below.
   */
  private boolean isEditMode;

  /**
   * Set by handleSelectedItems when the count differs from the previous one, and cleared at the
   * end of every handleStateChanges. In edit mode the floating button therefore appears only on
   * the evaluation that directly follows a change in count.
   */
  private boolean hasChanges;

  /**
   * Last reported number of selected genres; handleStateChanges shows the apply controls only when
   * it is at least 2.
   */
  private int selectedCount = 0;

  private SettingToolbarView toolbarView;

  private AppButtonView buttonView;

  /**
   * Values for scrollState, which starts at INIT_STATE (0); handleStateChanges treats INIT_STATE
   * like SCROLL_DOWN_STATE when deciding to show a button.
   */
  public static final int INIT_STATE = 0;

  public static final int SCROLL_DOWN_STATE = 1;

  public static final int SCROLL_UP_STATE = 2;

  private int scrollState;

  private static final String EDIT_MODE_EXTRA = "edit_mode";

  private static final String PERMISSION_SHOWN_EXTRA = "permission_shown_extra";

  /**
   * Filled by the MVP library through getPresenter, not by Dagger.
   */
  @InjectPresenter GenrePresenter presenter;

  private FloatingActionButton fab;

  @Inject GenreUseCase genreUseCase;

  /**
   * Normal mode entry. With PERMISSION_SHOWN_EXTRA false, onCreate never shows the location
   * dialog. REORDER_TO_FRONT brings an existing instance forward instead of stacking a new one.
   */
  public static Intent newIntent(@NonNull Context context) {
    return new Intent(context, GenreActivity.class).putExtra(PERMISSION_SHOWN_EXTRA, false)
        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
  }

  /**
   * Edit mode entry; it also sets PERMISSION_SHOWN_EXTRA to true, so onCreate shows the location
   * dialog if location permission is missing.
   */
  public static Intent newIntentWithEditMode(@NonNull Context context) {
    return new Intent(context, GenreActivity.class).putExtra(EDIT_MODE_EXTRA, true)
        .putExtra(PERMISSION_SHOWN_EXTRA, true)
        .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
  }

  /**
   * Called by the MVP library when it needs a new presenter; it passes the same edit-mode flag
   * that the activity reads in onCreate.
   */
  @ProvidePresenter GenrePresenter getPresenter() {
    return new GenrePresenter(genreUseCase, getIntent().getBooleanExtra(EDIT_MODE_EXTRA, false));
  }

  @SuppressLint({ "CheckResult", "RestrictedApi" })
  @Override protected void onCreate(Bundle savedInstanceState) {
    ((BeatApp) getApplication()).injection().inject(this);
    // Injection runs on the previous line, before super.onCreate, so genreUseCase is already set
    // whenever getPresenter is called.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_genre);
    transparentStatusAndNavigation();

    PermissionProvider permissionProvider = new PermissionProvider(this);
    // The dialog appears only when location permission is missing and the intent asked for it.
    if (!permissionProvider.isLocationPermissionAvailable()
        && getIntent().getBooleanExtra(PERMISSION_SHOWN_EXTRA, false)) {
      GeoLocationDialog.newInstanceAsDialog()
          .show(getSupportFragmentManager(), "GeoLocationDialog");
    }

    isEditMode = getIntent().getBooleanExtra(EDIT_MODE_EXTRA, false);

    toolbarView = findViewById(R.id.activity_main_toolbar);
    toolbarView.setTextStates(R.string.genre_toolbar_text_deselect_all,
        R.string.genre_toolbar_text_deselect_all);
    // Deselect-all hides, disables and fades out the floating button right away, before the
    // presenter answers through onDeselectAllComplete; buttonVisibility(true) restores alpha 1.
    toolbarView.setTextItemClickListener(() -> {
      fab.setOnClickListener(null);
      fab.setFocusable(false);
      fab.setAlpha(0.f);
      fab.hide();
      presenter.onDeselectAllClicked();
    });
    toolbarView.setOnNavigationClickListener(this::onBackPressed);

    buttonView = findViewById(R.id.activity_genre_button);
    buttonView.setTitle(R.string.genre_title_button);
    fab = findViewById(R.id.activity_genre_button_fab);
    // Edit mode removes the bottom button and lets the floating button apply changes. When a
    // navigation bar is present, the floating button's bottom margin is raised by the bar height
    // plus toDp(32).
    if (isEditMode) {
      buttonView.setVisibility(View.GONE);
      fab.setOnClickListener(view -> presenter.onApplyChangesClicked());
      if (hasScreenBottomNavigations()) {
        RelativeLayout.LayoutParams lp =
            (RelativeLayout.LayoutParams) fab.getLayoutParams();
        lp.bottomMargin = getBottomNavigationHeight() + Dimens.toDp(32);
        fab.setLayoutParams(lp);
      }
    } else {
      // Normal mode hides the floating button and shows the bottom button, lifted the same way;
      // its clicks are observed until the activity is destroyed.
      fab.hide();
      buttonView.setVisibility(View.VISIBLE);
      if (hasScreenBottomNavigations()) {
        RelativeLayout.LayoutParams lp =
            (RelativeLayout.LayoutParams) buttonView.getLayoutParams();
        lp.bottomMargin = getBottomNavigationHeight() + Dimens.toDp(32);
        buttonView.setLayoutParams(lp);
      }
      RxView.clicks(buttonView)
          .compose(bindUntilDestroyObservable())
          .subscribe(o -> presenter.onNextButtonClicked());
    }

    errorLayout = findViewById(R.id.activity_genres_error);

    // Adapter taps go straight to the presenter; the edit-mode flag changes the height of the
    // bottom spacer row.
    adapter = new GenreAdapter(presenter::onGenreClicked, isEditMode);

    recyclerView = findViewById(R.id.activity_genres_recycler);
    recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    // Hidden until data arrives: renderView in normal mode, or renderCheckedOnEditMode, reveals it
    // and hides the progress view.
    recyclerView.setVisibility(View.GONE);
    // Lays out genre items in centred rows that wrap.
    FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
    layoutManager.setFlexWrap(FlexWrap.WRAP);
    layoutManager.setFlexDirection(FlexDirection.ROW);
    layoutManager.setJustifyContent(JustifyContent.CENTER);
    layoutManager.setAlignItems(AlignItems.CENTER);
    recyclerView.setLayoutManager(layoutManager);
    recyclerView.setItemAnimator(new NoAnimationItemAnimator());
    recyclerView.setAdapter(adapter);

    nestedScrollView = findViewById(R.id.activity_genres_nested_scroll);

    nestedScrollView.setOnScrollChangeListener(
        (NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
          // Scrolling down the page (scrollY increasing) reports SCROLL_UP_STATE, and anything
          // else reports SCROLL_DOWN_STATE. For example, going from 100 to 150 gives
          // SCROLL_UP_STATE, and going from 150 to 100 gives SCROLL_DOWN_STATE.
          presenter.onGenreScrolled(scrollY > oldScrollY ? SCROLL_UP_STATE : SCROLL_DOWN_STATE);
        });
    viewProgress = findViewById(R.id.view_progress_container);
  }

  /**
   * Jumps to the top, then diffs in the new list. In edit mode the list stays hidden here, and
   * renderCheckedOnEditMode reveals it once the checked genres are known.
   */
  @Override public void renderView(List<GenreItem> items) {
    recyclerView.getLayoutManager().scrollToPosition(0);
    adapter.swapData(items);

    if (!isEditMode) {
      recyclerView.setVisibility(View.VISIBLE);
      viewProgress.setVisibility(View.GONE);
    }
  }

  @Override public void renderError(Throwable throwable) {
    // Only the throwable's message is shown, wrapped as a general error item.
    errorLayout.addErrorItem(ErrorItemFactory.generalErrorItem(throwable.getMessage()));
  }

  @Override public void onCheckedItemsCountEqualsTotal(boolean equals) {
    toolbarView.setGenreToggleInActiveState(equals);
  }

  /**
   * Sets button visibility from the presenter's flag, then clears the adapter's own selection so
   * every row is redrawn unchecked.
   */
  @Override public void onDeselectAllComplete(boolean equals) {
    buttonVisibility(equals);
    adapter.deselectAll();
  }

  /**
   * In edit mode, focus and the click listener are toggled together with visibility, so a hidden
   * floating button cannot apply changes. In normal mode the bottom button is simply shown or
   * removed.
   */
  @Override public void buttonVisibility(boolean visibility) {
    if (isEditMode) {
      if (visibility) {
        fab.setAlpha(1.f);
        fab.setFocusable(true);
        fab.show();
        fab.setOnClickListener(view -> presenter.onApplyChangesClicked());
      } else {
        fab.setFocusable(false);
        fab.hide();
        fab.setOnClickListener(null);
      }
    } else {
      buttonView.setVisibility(visibility ? View.VISIBLE : View.GONE);
    }
  }

  /**
   * Checks the user's existing genres and stores their count as the baseline for
   * handleSelectedItems. hasChanges is always false at this point, so the floating button stays
   * hidden until the count changes.
   */
  @Override public void renderCheckedOnEditMode(List<GenreItem> items) {
    recyclerView.setVisibility(View.VISIBLE);
    viewProgress.setVisibility(View.GONE);
    adapter.setChecked(items);
    selectedCount = items.size();
    handleStateChanges();
  }

  @Override public void openMusicMattesScreen() {
    startActivity(MusicMatesActivity.newIntent(GenreActivity.this));
  }

  @Override public void onUserUpdateSuccess() {
    finish();
  }

  @Override public void showButtonProgress(boolean isProgress) {
    buttonView.showProgress(isProgress);
  }

  @Override public void renderScrollState(int scrollState) {
    this.scrollState = scrollState;
    handleStateChanges();
  }

  @Override public void handleSelectedItems(int count) {
    // Example: with a baseline of 3 and a tap that makes it 4, hasChanges is true and the floating
    // button may appear. A repeated report of 4 leaves it false.
    hasChanges = count != selectedCount;
    selectedCount = count;
    handleStateChanges();
  }

  /**
   * Example in normal mode: 3 selected in INIT_STATE shows the bottom button and the selection
   * menu. A later SCROLL_UP_STATE skips the show step but does not hide the button. With 1
   * selected, the mode's button hides and the menu goes away.
   */
  private void handleStateChanges() {
    if (selectedCount >= 2) {
      if (scrollState == SCROLL_DOWN_STATE || scrollState == INIT_STATE) {
        if (isEditMode) {
          if (hasChanges) {
            buttonVisibility(true);
          }
        } else {
          buttonView.setVisibility(View.VISIBLE);
        }
      }
      toolbarView.setSelectionMenuVisibility(true);
    } else {
      if (isEditMode) {
        fab.hide();
      } else {
        buttonView.setVisibility(View.GONE);
      }
      toolbarView.setSelectionMenuVisibility(false);
    }

    // Reset after every evaluation, so each change in count can show the floating button only
    // once.
    hasChanges = false;
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
    // The presenter is told only after the default back handling has run.
    presenter.onBackpressed();
  }
}
