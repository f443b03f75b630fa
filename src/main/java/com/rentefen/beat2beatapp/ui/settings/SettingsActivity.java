/*
 * Shows the profile form: name, birthday, gender, bio, five photo slots and, in edit mode, a music
 * genre picker. onCreate injects dependencies, reads the edit-mode extra and turns widget changes
 * into Rx streams that feed SettingsPresenter. The presenter answers through the SettingsView
 * methods, which render the profile, photos, genre count, errors and button state. Photo pickers
 * carry integer tags 1 to 5, and the presenter and the activity both use these tags to name a
 * slot. A genreShown flag survives state saves, so the profile reloads when the user comes back
 * from the genre screen.
 */
package com.rentefen.beat2beatapp.ui.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.ArrayMap;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import br.com.sapereaude.maskedEditText.MaskedEditText;

import com.annimon.stream.Stream;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.rentefen.beat2beatapp.BeatApp;
import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.data.GlideApp;
import com.rentefen.beat2beatapp.data.internal.permissions.PermissionProvider;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserFileEntity;
import com.rentefen.beat2beatapp.domain.ResourceProvider;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.error.ErrorItem;
import com.rentefen.beat2beatapp.presentation.error.ErrorItemFactory;
import com.rentefen.beat2beatapp.presentation.settings.ImageResource;
import com.rentefen.beat2beatapp.presentation.settings.ImageTracker;
import com.rentefen.beat2beatapp.presentation.settings.SettingsPresenter;
import com.rentefen.beat2beatapp.presentation.settings.SettingsView;
import com.rentefen.beat2beatapp.sockets.SocketManager;
import com.rentefen.beat2beatapp.ui.TrackingServiceActivity;
import com.rentefen.beat2beatapp.ui.genre.GenreActivity;
import com.rentefen.beat2beatapp.ui.geolocation.GeoLocationDialog;
import com.rentefen.beat2beatapp.ui.main.MainActivity;
import com.rentefen.beat2beatapp.ui.tutorial.TutorialActivity;
import com.rentefen.beat2beatapp.ui.views.AppButtonView;
import com.rentefen.beat2beatapp.ui.views.MusicGenresDumbView;
import com.rentefen.beat2beatapp.ui.views.PhotoPickerView;
import com.rentefen.beat2beatapp.ui.views.ToolbarView;
import com.rentefen.beat2beatapp.ui.views.bottomsheet.BottomSheetLayout;
import com.rentefen.beat2beatapp.ui.views.errorlayout.ErrorView;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.rentefen.beat2beatapp.utils.KeyboardUtils;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;
import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxRadioGroup;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.functions.Function;

import java.util.List;

import javax.inject.Inject;

public class SettingsActivity extends TrackingServiceActivity implements SettingsView {
    /**
     * Bundle key for genreShown. It is written by both onSaveInstanceState overloads and read back
     * in onRestoreInstanceState.
     */
    private static final String GENRE_SCREEN_SHOWN_EXTRA = "genre_screen_shown_extra";
    /**
     * onCreate shows GeoLocationDialog only when this extra is true and location permission is not
     * granted.
     */
    private static final String PERMISSION_SHOWN_EXTRA = "permission_shown_extra";

    private static final String EDIT_MODE_EXTRA = "edit_mode";

    /**
     * Opens the registration flow: EDIT_MODE_EXTRA is absent, so it reads as false, and the
     * permission dialog is suppressed. REORDER_TO_FRONT brings an existing instance forward
     * instead of stacking a new one.
     */
    public static Intent newIntent(@NonNull Context context) {
        return new Intent(context, SettingsActivity.class)
                .putExtra(PERMISSION_SHOWN_EXTRA, false)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    /**
     * Opens edit mode and allows the location-permission dialog.
     */
    public static Intent newIntentWithEditMode(@NonNull Context context) {
        return new Intent(context, SettingsActivity.class)
                .putExtra(EDIT_MODE_EXTRA, true)
                .putExtra(PERMISSION_SHOWN_EXTRA, true)
                .addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
    }

    @InjectPresenter
    SettingsPresenter presenter;

    @Inject
    GenreUseCase profileGenreUseCase;

    @Inject
    ResourceProvider resourceProvider;

    @Inject
    ProfileSettingsUseCase settingsUseCase;

    @Inject
    ImageTracker imageTracker;

    @Inject
    SocketManager socketManager;

    /**
     * Reads the intent extra itself rather than the isEditMode field. The injected fields it
     * passes in are set by the inject call that onCreate makes before super.onCreate.
     */
    @ProvidePresenter
    SettingsPresenter providePresenter() {
        boolean isEditMode = getIntent().getBooleanExtra(EDIT_MODE_EXTRA, false);
        return new SettingsPresenter(repository, resourceProvider, settingsUseCase, profileGenreUseCase, imageTracker, socketManager, isEditMode);
    }

    /**
     * Maps each picker's tag (1 to 5) to its view. clearImageViewByKey looks up slots here, and
     * the capacity matches the five pickers.
     */
    private final ArrayMap<Integer, PhotoPickerView> imageViewArrayMap = new ArrayMap<>(5);

    /**
     * Set when the genre screen is launched. onResume reloads the profile once and then resets the
     * flag.
     */
    private boolean genreShown;

    private BottomSheetLayout bottomSheetView;
    private PhotoPickerView photoTopLeftView;
    private PhotoPickerView photoTopRightView;
    private PhotoPickerView photoBottomLeftView;
    private PhotoPickerView photoBottomRightView;
    private PhotoPickerView photoBigView;
    private AppButtonView buttonView;
    private EditText aboutView;
    private TextView aboutViewCounter;
    private ErrorView errorLayout;
    private MusicGenresDumbView musicGenresDumbView;


    private RadioGroup genderRadioGroup;
    private EditText userName;
    private TextInputLayout birthdayWrapper;
    private MaskedEditText birthdayEdit;
    private TextView nameLabel;

    private ToolbarView toolbarView;
    private boolean isEditMode;

    @Override
    @SuppressLint("CheckResult")
    protected void onCreate(Bundle savedInstanceState) {
        ((BeatApp) getApplication()).injection().inject(this);

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_settings);

        transparentStatusAndNavigation();

        PermissionProvider permissionProvider = new PermissionProvider(this);

        // Both conditions must hold: permission is missing and the intent asked for the dialog.
        // newIntent passes false and newIntentWithEditMode passes true.
        if (!permissionProvider.isLocationPermissionAvailable() && getIntent().getBooleanExtra(PERMISSION_SHOWN_EXTRA, false)) {
            GeoLocationDialog.newInstanceAsDialog().show(getSupportFragmentManager(), "GeoLocationDialog");
        }

        isEditMode = getIntent().getBooleanExtra(EDIT_MODE_EXTRA, false);

        toolbarView = findViewById(R.id.activity_main_toolbar);
        toolbarView.setTitle(isEditMode ? R.string.setting_activity_title_edit_mode : R.string.settings_title);

        toolbarView = findViewById(R.id.activity_main_toolbar);
        errorLayout = findViewById(R.id.activity_setting_error_layout);
        genderRadioGroup = findViewById(R.id.settings_radio_group);
        nameLabel = findViewById(R.id.nameLabel);
        userName = findViewById(R.id.setting_name_edit);
        // The label turns the primary color while the name field has focus and goes back to the
        // counter color when focus leaves.
        userName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    nameLabel.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.colorPrimary));
                } else {
                    nameLabel.setTextColor(ContextCompat.getColor(SettingsActivity.this, R.color.settings_about_text_counter));
                }
            }
        });
        birthdayWrapper = findViewById(R.id.setting_birthday);
        birthdayEdit = findViewById(R.id.setting_birthday_edit);
        // In edit mode skipInitialValue drops the value each stream emits on subscription, so the
        // presenter hears only later changes, such as typing or the setText and check calls in
        // renderUserProfileOnEditMode. Without it the presenter would first receive the
        // still-empty widgets.
        if (isEditMode) {
            RxRadioGroup
                    .checkedChanges(genderRadioGroup)
                    .skipInitialValue()
                    .compose(bindUntilDestroyObservable())
                    .map(radioButtonGenderSelector())
                    .subscribe(presenter::onGenderChanged);
            RxTextView
                    .textChanges(userName)
                    .skipInitialValue()
                    .compose(bindUntilDestroyObservable())
                    .map(CharSequence::toString)
                    .subscribe(presenter::onUserNameChanged);

            RxTextView
                    .textChanges(birthdayEdit)
                    .skipInitialValue()
                    .compose(bindUntilDestroyObservable())
                    .map(CharSequence::toString)
                    .subscribe(presenter::onBirthdayChanged);
        } else {
            // Registration mode forwards the initial values too. Before the radio group is checked
            // its id is -1, which maps to OTHER; the check call further down then emits MALE.
            RxRadioGroup
                    .checkedChanges(genderRadioGroup)
                    .compose(bindUntilDestroyObservable())
                    .map(radioButtonGenderSelector())
                    .subscribe(presenter::onGenderChanged);
            RxTextView
                    .textChanges(userName)
                    .compose(bindUntilDestroyObservable())
                    .map(CharSequence::toString)
                    .subscribe(presenter::onUserNameChanged);
            RxTextView
                    .textChanges(birthdayEdit)
                    .compose(bindUntilDestroyObservable())
                    .map(CharSequence::toString)
                    .subscribe(presenter::onBirthdayChanged);
        }
        buttonView = findViewById(R.id.activity_settings_button);
        buttonView.setTitle(isEditMode ? R.string.accept : R.string.activity_settings_button_text);
        // Lifts the button upward by Dimens.toDp(32) pixels of translation.
        buttonView.setTranslationY(-Dimens.toDp(32));
        // One button serves two flows. It accepts edits in edit mode and continues registration
        // otherwise, and it reads the isEditMode field each time it is clicked.
        buttonView.setOnClickListener(clickedView -> {
            if (isEditMode) {
                presenter.onAcceptChangesClicked();
            } else {
                presenter.onContinueRegistrationClicked();
            }
        });
        bottomSheetView = findViewById(R.id.activity_settings_bottom_view);

        photoTopLeftView = findViewById(R.id.photo_picker_left_top);
        // Tags run 2 to 5 for the small pickers and 1 for the big one. findTargetViewByIndex pairs
        // photo index i with tag i + 1, and the presenter receives these tags as slot ids.
        photoTopLeftView.setTag(0x02);
        photoTopRightView = findViewById(R.id.photo_picker_top_right);
        photoTopRightView.setTag(0x03);
        photoBottomLeftView = findViewById(R.id.photo_picker_bottom_left);
        photoBottomLeftView.setTag(0x04);
        photoBottomRightView = findViewById(R.id.photo_picker_bottom_right);
        photoBottomRightView.setTag(0x05);
        photoBigView = findViewById(R.id.setting_photo_big);
        photoBigView.setTag(0x01);
        // Tags must be set before this point, because the map keys are read back from getTag.
        imageViewArrayMap.put((Integer) photoTopLeftView.getTag(), photoTopLeftView);
        imageViewArrayMap.put((Integer) photoTopRightView.getTag(), photoTopRightView);
        imageViewArrayMap.put((Integer) photoBottomLeftView.getTag(), photoBottomLeftView);
        imageViewArrayMap.put((Integer) photoBottomRightView.getTag(), photoBottomRightView);
        imageViewArrayMap.put((Integer) photoBigView.getTag(), photoBigView);

        // Must run after every picker field is assigned. bindToTextCounter also assigns aboutView,
        // which clearFocusFromBottomEditTexts dereferences.
        bindToImagePicker();
        bindToTextCounter();
        if (isEditMode) {
            // The toolbar's back action goes through onBackPressed, so sheet dismissal and genre
            // cleanup happen there too.
            toolbarView.setOnNavigationClickListener(this::onBackPressed);
        } else {
            // Registration defaults to male. Because the registration gender stream does not skip
            // values, this check reaches presenter.onGenderChanged.
            genderRadioGroup.check(R.id.setting_radio_male);
        }

        musicGenresDumbView = findViewById(R.id.activity_setting_genre_picker);
        // The genre picker is shown and clickable only in edit mode.
        if (isEditMode) {
            musicGenresDumbView.setVisibility(View.VISIBLE);
            RxView
                    .clicks(musicGenresDumbView)
                    .compose(bindUntilDestroyObservable())
                    .subscribe(click -> presenter.onChooseMusicGenreClicked());

        }

        ViewGroup bottomSheet = findViewById(R.id.activity_settings_bottom_sheet);
        BottomSheetBehavior anchorBehavior = BottomSheetBehavior.from(bottomSheet);

        // Keeps the sheet from being swiped fully away; it can only collapse to its peek height.
        anchorBehavior.setHideable(false);

        anchorBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                // When the sheet collapses, the bio and name fields lose focus so they are not
                // left in a half-hidden edit state.
                if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    clearFocusFromBottomEditTexts();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        View view = findViewById(R.id.setting_photo_view_layout);
        // Waits for the first layout pass because getBottom is only meaningful after layout. The
        // listener removes itself, so the peek height is set exactly once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                Display display = getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                // The peek height is the screen space below the photo block plus the
                // navigation-bar adjustment. For example, a display height of 1920 px, a layout
                // bottom of 1200 px and withMenu() of 0 give 720 px.
                int peekPx = size.y - view.getBottom() + withMenu();
                anchorBehavior.setPeekHeight(peekPx);
                anchorBehavior.setHideable(false);
            }
        });
    }

    /**
     * Returns 0 when there is no on-screen navigation bar. Otherwise it returns the bar height
     * minus Dimens.toDp(46).
     */
    private int withMenu() {
        return hasScreenBottomNavigations() ? getBottomNavigationHeight() - Dimens.toDp(46) : 0;
    }

    @Override
    protected void onLogoutActionAccepted() {
        presenter.logout();
    }

    @Override
    public void openGenreScreen(boolean isEditMode) {
        clearFocusFromBottomEditTexts();
        presenter.onGenreEditClicked();
    }

    @Override
    public void renderError(Throwable throwable) {
        errorBinding(errorLayout, throwable);
    }

    private void clearFocusFromBottomEditTexts() {
        if (aboutView.isFocused()) {
            aboutView.clearFocus();
        }
        if (userName.isFocused()) {
            userName.clearFocus();
        }
    }

    /**
     * Maps the female and male radio ids to their genders. Any other id, including -1 when nothing
     * is checked, becomes OTHER.
     */
    private Function<Integer, Gender> radioButtonGenderSelector() {
        return integer -> {
            switch (integer) {
                case R.id.setting_radio_female:
                    return Gender.FEMALE;
                case R.id.setting_radio_male:
                    return Gender.MALE;
                default:
                    return Gender.OTHER;
            }
        };
    }

    @SuppressLint({"CheckResult", "ClickableViewAccessibility"})
    private void bindToTextCounter() {
        aboutView = findViewById(R.id.activity_settings_about);
        aboutView.setOnTouchListener((v, event) -> {
            // The field counts as scrollable when its content (line count times line height plus
            // top and bottom padding) is taller than its minimum height. For example, 6 lines × 40
            // px + 16 + 16 = 272 exceeds a 200 px minimum.
            boolean hasScroller = (aboutView.getLineCount() * aboutView.getLineHeight()) + aboutView.getPaddingBottom() + aboutView.getPaddingTop() > aboutView.getMinHeight();
            // While the user drags inside a scrollable bio, the parent is told not to intercept,
            // so the text scrolls instead of the enclosing container. Returning false leaves
            // normal EditText touch handling in place.
            if (event.getAction() == MotionEvent.ACTION_MOVE && hasScroller) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        });
        aboutViewCounter = findViewById(R.id.activity_settings_about_counter);
        RxTextView
                .textChanges(aboutView)
                .compose(bindUntilDestroyObservable())
                .subscribe(sequence -> {
                    // This stream does not skip its initial value, so the counter shows the
                    // starting length and the presenter receives the starting text right after
                    // subscription.
                    String counter = String.format(getString(R.string.setting_bio_pattern), aboutView.getText().length());
                    aboutViewCounter.setText(counter);
                    presenter.onAboutChanged(sequence.toString());
                });
    }

    private void bindToImagePicker() {
        // Gives each of the five pickers the same delete and pick handling.
        Stream.of(new PhotoPickerView[]{photoBigView, photoTopLeftView, photoTopRightView, photoBottomLeftView, photoBottomRightView})
                .forEach(view -> bindPhotoPickerView(view, presenter));
    }

    @Override
    public void buttonUpdateState(boolean enable) {
        buttonView.setEnabled(enable);
    }

    @Override
    public void onSettingsUpdatedError(Throwable throwable) {
        // Re-enables the button after a failed update so the user can try again.
        buttonView.setEnabled(true);
    }

    @Override
    public void renderUserProfile(UserEntity userEntity) {
        userName.setText(userEntity.name);
        if (userEntity.birthday != null) {
            renderBirthday(userEntity);
        }
        renderUserPhotos(userEntity, false);
        switch (Gender.valueOf(userEntity.gender.toUpperCase())) {
            case FEMALE:
                genderRadioGroup.check(R.id.setting_radio_female);
                break;
            case MALE:
                genderRadioGroup.check(R.id.setting_radio_male);
                break;
            default:
                break;
        }
    }

    @Override
    public void clearImageViewByKey(int tag) {
        Stream.of(imageViewArrayMap)
                .filter(value -> value.getKey() == tag)
                .forEach(value -> value.getValue().clear());
    }

    @Override
    public void renderUserGenres(int genresCount) {
        if (genresCount == 0) {
            musicGenresDumbView.setText(R.string.gender_picker_none);
        } else if (genresCount == 1) {
            musicGenresDumbView.setText(getString(R.string.gender_picker_genre, genresCount));
        } else {
            musicGenresDumbView.setText(getString(R.string.gender_picker_genres, genresCount));
        }
    }

    @Override
    public void renderUserProfileOnEditMode(UserEntity userEntity, List<ImageResource> resourceList) {
        userName.setText(userEntity.name);
        renderBirthday(userEntity);
        aboutView.setText(userEntity.bio);
        Gender gender = Gender.valueOf(userEntity.gender != null ? userEntity.gender : Gender.MALE.name());
        // Called directly because RadioGroup.check does not emit when the id is already checked,
        // and OTHER checks nothing. Either way the presenter would otherwise miss the gender.
        presenter.onGenderChanged(gender);
        switch (gender) {
            case FEMALE:
                genderRadioGroup.check(R.id.setting_radio_female);
                break;
            case MALE:
                genderRadioGroup.check(R.id.setting_radio_male);
                break;
            default:
                break;
        }
        // Photos are loaded from the profile only when the presenter's resource list is empty.
        if (resourceList.isEmpty()) {
            renderUserPhotos(userEntity, true);
        }
        int genresCount = userEntity.getFavoriteGenres().size();
        if (genresCount == 0) {
            musicGenresDumbView.setText(R.string.gender_picker_none);
        } else if (genresCount == 1) {
            musicGenresDumbView.setText(getString(R.string.gender_picker_genre, genresCount));
        } else {
            musicGenresDumbView.setText(getString(R.string.gender_picker_genres, genresCount));
        }
        // Disabled at the end, after every setText and check call, so Accept stays off until the
        // presenter re-enables it.
        buttonView.setEnabled(false);
    }

    private void renderBirthday(UserEntity userEntity) {
        // The masked field gets the date with its dots removed, while the presenter gets the
        // dotted form. For example, "01.02.1990" is shown from "01021990". The explicit presenter
        // call runs after setText, so its dotted value arrives last.
        String date = DateUtils.getFormattedBirthDay(userEntity.birthday);
        // Hint animation is off during setText so the floating label moves at once instead of
        // animating.
        birthdayWrapper.setHintAnimationEnabled(false);
        birthdayEdit.setText(date.replace(".", ""));
        birthdayWrapper.setHintAnimationEnabled(true);
        presenter.onBirthdayChanged(date);
    }

    private void renderUserPhotos(UserEntity userEntity, boolean isEditMode) {
        // Photo i goes to findTargetViewByIndex(i), so a sixth photo would throw RuntimeException.
        // The delete listener set on load reads the activity's isEditMode field, not this method's
        // parameter.
        for (int i = 0; i < userEntity.getPhotos().size(); i++) {
            UserFileEntity userFileEntity = userEntity.getPhotos().get(i);
            PhotoPickerView photoPickerView = findTargetViewByIndex(i);

            // The ObjectKey signature ties cache entries to the file id.
            // DiskCacheStrategy.RESOURCE stores the cropped, rounded result.
            RequestOptions options = new RequestOptions()
                    .transforms(new CenterCrop(), new RoundedCorners((int) Dimens.dpToPixel(8.0f)))
                    .signature(new ObjectKey(userFileEntity.id))
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);

            GlideApp
                    .with(this)
                    .load(userFileEntity.url)
                    .apply(options)
                    .addListener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            photoPickerView.setVisibilityOnDeleteButton(View.GONE);
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            photoPickerView.setVisibilityOnDeleteButton(View.VISIBLE);
                            presenter.onUserAddImageWithId((Integer) photoPickerView.getTag(), userFileEntity.getId(), userFileEntity.url);
                            photoPickerView.setOnPhotoDeleteClickListener(() -> {
                                if (SettingsActivity.this.isEditMode) {
                                    presenter.onUserRemoveImageOnEditMode((Integer) photoPickerView.getTag());
                                } else {
                                    presenter.onUserRemoveImage((Integer) photoPickerView.getTag());
                                }
                            });
                            return false;
                        }
                    }).into(photoPickerView.getImageView());
        }
    }

    @Override
    public void successLogout() {
        startActivity(TutorialActivity.newIntentWithClearTop(this));
    }

    @Override
    public void closeScreen() {
        finish();
    }

    @Override
    public void showErrorOnApplyChanges(Throwable throwable) {
        showButtonProgress(false);
        errorBinding(errorLayout, throwable);
    }

    /**
     * Index 0 is the big picker (tag 1), and indices 1 to 4 are the small ones (tags 2 to 5). Any
     * other index throws.
     */
    private PhotoPickerView findTargetViewByIndex(int index) {
        switch (index) {
            case 0:
                return photoBigView;
            case 1:
                return photoTopLeftView;
            case 2:
                return photoTopRightView;
            case 3:
                return photoBottomLeftView;
            case 4:
                return photoBottomRightView;
            default:
                throw new RuntimeException("Invalid photo index");
        }
    }

    @Override
    public void onSettingsUpdatedSuccess() {
        // Finishes after starting MainActivity so that back does not return to this form.
        startActivity(MainActivity.newIntent(this));
        finish();
    }

    @Override
    public void onUserNameError() {
        errorLayout.addErrorItem(ErrorItemFactory.createUserError());
    }

    @Override
    public void onUserImageError() {
        errorLayout.addErrorItem(ErrorItemFactory.createImageError());
    }

    @Override
    public void renderErrors(List<ErrorItem> list) {
        // Every item goes to the error layout first, and some types also mark their field. The
        // button is disabled after the loop so an invalid form cannot be submitted.
        Stream.of(list).forEach(item -> {
            errorLayout.addErrorItem(item);
            // type 0 marks the name field, type 2 the birthday field
            switch (item.getType()) {
                case 0:
                    nameLabel.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
                    break;
                case 2:
                    // A single space is used because TextInputLayout hides the error for empty
                    // text. This shows the error state without a visible message.
                    birthdayWrapper.setError(" ");
                    birthdayWrapper.setErrorEnabled(true);
                    break;
                default:
                    break;
            }
        });
        buttonView.setEnabled(false);
    }

    /**
     * Sets the default delete action and opens the image source sheet on click. Focus and keyboard
     * are cleared first. Each click inflates a fresh sheet layout with attachToRoot false, because
     * showWithSheetView takes the detached view. Both options receive the same presenter, image
     * view and picker, differing only in source.
     */
    private void bindPhotoPickerView(PhotoPickerView photoView, @NonNull SettingsPresenter presenter) {
        photoView.setOnPhotoDeleteClickListener(() -> {
            presenter.onUserRemoveImage((Integer) photoView.getTag());
        });
        photoView.setOnClickListener(clickedView -> {
            clearFocusFromBottomEditTexts();
            KeyboardUtils.hide(photoView.getContext(), photoView.getWindowToken());
            ImageView imageView = ((PhotoPickerView) clickedView).getImageView();
            View sheetView = LayoutInflater
                    .from(this)
                    .inflate(R.layout.view_image_picker_bottom_sheet, bottomSheetView, false);
            sheetView
                    .findViewById(R.id.view_image_picker_camera)
                    .setOnClickListener(new SettingsPickerClickListener(ImageSources.CAMERA, presenter, imageView, photoView));
            sheetView
                    .findViewById(R.id.view_image_picker_library)
                    .setOnClickListener(new SettingsPickerClickListener(ImageSources.GALLERY, presenter, imageView, photoView));
            bottomSheetView.showWithSheetView(sheetView);
        });
    }

    @Override
    public void showButtonProgress(boolean value) {
        buttonView.showProgress(value);
    }

    @Override
    public void showGenresScreen() {
        // The flag is set before launching so the return visit's onResume triggers a reload.
        genreShown = true;
        if (isEditMode) {
            startActivity(GenreActivity.newIntentWithEditMode(this));
        } else {
            startActivity(GenreActivity.newIntent(this));
        }
    }

    /**
     * Both save overloads store the flag so it survives whichever one the system calls.
     */
    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        outState.putBoolean(GENRE_SCREEN_SHOWN_EXTRA, genreShown);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(GENRE_SCREEN_SHOWN_EXTRA, genreShown);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the flag so a genre trip interrupted by recreation still reloads in onResume.
        genreShown = savedInstanceState.getBoolean(GENRE_SCREEN_SHOWN_EXTRA);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads at most once per genre visit because the flag is reset immediately.
        if (genreShown) {
            presenter.reloadUserProfile(true);
            genreShown = false;
        }
    }

    @Override
    public void onBackPressed() {
        // An open sheet takes priority. Otherwise the presenter clears edit-mode genre selections
        // and runs onDestroy before super.onBackPressed closes the screen.
        if (bottomSheetView.isSheetShowing()) {
            bottomSheetView.dismissSheet();
        } else {
            presenter.clearCheckedGenresOnEditMode();
            presenter.onDestroy();
            super.onBackPressed();
        }
    }

    @Override
    public void usernameUnderlineDefaultColor() {
        // Undoes the accent color that renderErrors applies for type 0 errors.
        nameLabel.setTextColor(ContextCompat.getColor(this, R.color.settings_about_text_counter));
    }

    @Override
    public void birthdaydUnderlineDefaultColor() {
        // Turns off the error state that renderErrors enables for type 2 errors.
        birthdayWrapper.setErrorEnabled(false);
    }

    @Override
    public void closeBottomSheet() {
        bottomSheetView.dismissSheet();
    }
}
