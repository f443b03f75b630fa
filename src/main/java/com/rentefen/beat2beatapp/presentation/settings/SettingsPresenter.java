/*
 * Drives the profile settings screen in two modes: registration and editing an existing profile.
 * View callbacks for name, birthday, gender, about and images are forwarded to the settings use
 * case and mirrored into error subjects. The buttons run one shared validation result, built by
 * zipping five use-case checks, through two subscriptions. A non-empty error list is rendered. An
 * empty one goes on to save the profile, which needs the user cached in userEntitySubject by the
 * edit-mode load, or on to the genre screen. Click pipelines live in a replaceable
 * CompositeDisposable, while loads are bound to the presenter's lifetime.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import android.annotation.SuppressLint;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.domain.ResourceProvider;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;
import com.rentefen.beat2beatapp.presentation.error.ErrorItem;
import com.rentefen.beat2beatapp.presentation.error.ErrorItemFactory;
import com.rentefen.beat2beatapp.presentation.genre.GenreItem;
import com.rentefen.beat2beatapp.sockets.SocketManager;
import com.rentefen.beat2beatapp.ui.settings.PickerClickCallback;
import com.rentefen.beat2beatapp.utils.DateUtils;
import com.rentefen.beat2beatapp.utils.ObjectsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Presenter for SettingsView that also receives image picker callbacks; the isEditMode flag fixed
 * at construction selects between the registration flow and the edit flow.
 */
@InjectViewState
public class SettingsPresenter extends BasePresenter<SettingsView> implements PickerClickCallback {

    private final Repository repository;
    private final GenreUseCase genreUseCase;
    private final ProfileSettingsUseCase settingsUseCase;
    private final SocketManager socketManager;
    /**
     * Stopped while a profile load is in flight and restarted when that load completes.
     */
    private final StreamSkipTransformer<Boolean> skipChangesTransformer = new StreamSkipTransformer<>();
    private final ResourceProvider resourceProvider;
    private final boolean isEditMode;
    /**
     * Latest username error flag: set by validation, reset to false whenever the name text
     * changes.
     */
    private final BehaviorSubject<Boolean> usernameErrorSubject = BehaviorSubject.createDefault(false);

    @NotNull
    private List<ErrorItem> getErrorItemsSubscriber(Boolean isImageError, Boolean isUserErrorName, Boolean userEmptyError, Boolean isBirthdayError, Boolean isIncorrectData) {
        List<ErrorItem> errorItems = new ArrayList<>();
        if (isImageError) errorItems.add(ErrorItemFactory.createImageError());
        if (isUserErrorName) errorItems.add(ErrorItemFactory.createUserError());
        if (userEmptyError) errorItems.add(ErrorItemFactory.createUserEmptyError());
        // Either name problem marks the username field, for example an empty name with the length
        // check false still yields true.
        usernameErrorSubject.onNext(isUserErrorName || userEmptyError);
        if (isIncorrectData) {
            errorItems.add(ErrorItemFactory.createIncorrectDataError(resourceProvider));
        } else if (isBirthdayError) {
            errorItems.add(ErrorItemFactory.createBirthdayError(resourceProvider, 16));
        }
        birthdayErrorSubject.onNext(isBirthdayError || isIncorrectData);
        imageTrackerErrorSubject.onNext(isImageError);
        return errorItems;
    }

    public SettingsPresenter(Repository repository, ResourceProvider resourceProvider, ProfileSettingsUseCase settingsUseCase, GenreUseCase genreUseCase, ImageTracker imageTracker, SocketManager socketManager, boolean isEditMode) {
        this.repository = repository;
        this.resourceProvider = resourceProvider;
        this.settingsUseCase = settingsUseCase;
        this.genreUseCase = genreUseCase;
        this.imageTracker = imageTracker;
        this.socketManager = socketManager;
        this.isEditMode = isEditMode;
    }


    /**
     * reloadUserProfile(false) returns at once unless in edit mode, so only one of the two load
     * paths ever runs here.
     */
    @Override
    @SuppressLint("CheckResult")
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        reloadUserProfile(false);
        if (!isEditMode) {
            // Registration mode enables or disables the button from pre-validation, ignoring
            // errors.
            settingsUseCase.formPreValidateObservable()
                    .compose(bindUntilDestroyObservable())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(isValid -> getViewState().buttonUpdateState(isValid), Functions.emptyConsumer());
            loadProfileOnRegistrationMode();
        }
    }

    @SuppressLint("CheckResult")
    private void loadProfileOnRegistrationMode() {
        repository.getCurrentUser()
                .map(user -> {
                    user.setPhotos(repository.getCashedUserFilesSync(user.id));
                    return user;
                })
                .toFlowable()
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> skipChangesTransformer.stopStream())
                .doOnComplete(skipChangesTransformer::startStream)
                .subscribe(getViewState()::renderUserProfile, getViewState()::renderError);
    }

    @SuppressLint("CheckResult")
    public void onChooseMusicGenreClicked() {
        // Opens the genre screen, always with true, only when the loaded genres are non-null and
        // non-empty; otherwise nothing reaches the view.
        genreUseCase.loadGenres()
                .filter(ObjectsUtils::nonNullAndNonEmpty)
                .map(genreViews -> true)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::openGenreScreen, getViewState()::renderError);
    }

    private CompositeDisposable disposable = new CompositeDisposable();

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, so a fresh instance
     * replaces it. Without the swap, pipelines added after this call would never run.
     */
    private void dispose() {
        disposable.dispose();
        disposable = new CompositeDisposable();
    }


    /**
     * Holds the last user loaded in edit mode; the accept pipeline switches to its latest value.
     */
    private BehaviorSubject<UserEntity> userEntitySubject = BehaviorSubject.create();

    @SuppressLint("CheckResult")
    public void onAcceptChangesClicked() {
        // Cancels any earlier button pipeline before starting this one, so repeated taps don't
        // stack saves.
        dispose();
        Observable<List<ErrorItem>> errorItemObservable = createErrorObservable();

        // Both subscriptions read the same cached validation result, so the checks run once and
        // exactly one branch continues.
        disposable.add(errorItemObservable.filter(errorItems -> !errorItems.isEmpty())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errors -> {
                    getViewState().showButtonProgress(false);
                    getViewState().renderErrors(errors);
                }, Functions.emptyConsumer()));

        // On a clean form: latest user, then the use case saves changes, then it is persisted
        // locally, then genres reload, then the screen closes. Each switchMap drops the previous
        // inner stream if a newer value arrives.
        disposable.add(errorItemObservable.filter(List::isEmpty)
                .switchMap(b -> userEntitySubject)
                .switchMap(this::userProfileChangesAccept)
                .doOnNext(repository::saveUser)
                .switchMap(user -> genreUseCase.loadGenres().toObservable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe((disposable -> getViewState().showButtonProgress(true)))
                .subscribe((user) -> {
                    // Checked genres are cleared only after a successful save, so a failure keeps
                    // the user's selection.
                    genreUseCase.clear();
                    getViewState().showButtonProgress(false);
                    getViewState().buttonUpdateState(false);
                    getViewState().closeScreen();
                }, error -> {
                    getViewState().showButtonProgress(false);
                    getViewState().showErrorOnApplyChanges(error);
                }));
    }

    public void onGenreEditClicked() {
        dispose();
        Observable<List<ErrorItem>> errorItemObservable = createErrorObservable();

        // Same split as accept, but a valid form only opens the genres screen and saves nothing.
        disposable.add(errorItemObservable.filter(errorItems -> !errorItems.isEmpty())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errors -> {
                    getViewState().renderErrors(errors);
                }, Functions.emptyConsumer()));

        disposable.add(errorItemObservable.filter(List::isEmpty)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((user) -> {
                    getViewState().showGenresScreen();
                }, getViewState()::showErrorOnApplyChanges));
    }

    @SuppressLint("CheckResult")
    public void onContinueRegistrationClicked() {
        dispose();
        Observable<List<ErrorItem>> errorItemObservable = createErrorObservable();

        // Registration flow: errors hide progress and render. A valid form reloads genres first
        // and opens the genres screen when they arrive.
        disposable.add(errorItemObservable.filter(errorItems -> !errorItems.isEmpty())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(errors -> {
                    getViewState().showButtonProgress(false);
                    getViewState().renderErrors(errors);
                }, Functions.emptyConsumer()));

        disposable.add(errorItemObservable.filter(List::isEmpty)
                .switchMap((b) -> genreUseCase.loadGenres().toObservable())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((user) -> {
                    getViewState().showGenresScreen();
                }, getViewState()::showErrorOnApplyChanges));
    }

    private Observable<List<ErrorItem>> createErrorObservable() {
        // Zip order fixes the argument mapping: empty image list, name over length, empty name,
        // birthday too young, invalid birthday. share plus cache lets both subscribers get one
        // result; each call builds a new chain, so every click revalidates.
        return Observable.zip(
                Observable.just(imageTracker.provideResourcesAsList()).map(List::isEmpty),
                settingsUseCase.userNameInvalideMoreThen30Symbols(),
                settingsUseCase.userNameInvalidIsEmpty(),
                settingsUseCase.birthdayTooYong(),
                settingsUseCase.birthdayInvalid(),
                this::getErrorItemsSubscriber)
                .share()
                .cacheWithInitialCapacity(1);
    }

    private void formChanged() {
        settingsUseCase.notifyNonRequiredFieldsChanged();
    }

    public void onUserNameChanged(String userName) {
        settingsUseCase.onUserNameChanged(userName);
        // Editing the name clears the username error look and flag at once, before the next
        // validation.
        getViewState().usernameUnderlineDefaultColor();
        usernameErrorSubject.onNext(false);
    }

    private final BehaviorSubject<Boolean> birthdayErrorSubject = BehaviorSubject.createDefault(false);

    /**
     * Raw text always goes to the use case. The parsed date and the cleared error are applied only
     * when DateUtils.parseDate returns a date for the dd.MM.yyyy pattern, and a null result sets
     * the birthday error flag.
     */
    public void onBirthdayChanged(String birthday) {
        settingsUseCase.onBirthdayTextChanged(birthday);
        Date date = DateUtils.parseDate(birthday, "dd.MM.yyyy");
        if (date != null) {
            settingsUseCase.onUserBirthdayChanged(date);
            getViewState().birthdaydUnderlineDefaultColor();
            birthdayErrorSubject.onNext(false);
        } else {
            birthdayErrorSubject.onNext(true);
        }
    }

    public void onGenderChanged(Gender gender) {
        // Gender and about are optional fields, so after forwarding they notify the use case that
        // non-required fields changed.
        settingsUseCase.onGenderChanged(gender);
        formChanged();
    }

    public void onAboutChanged(String about) {
        settingsUseCase.onAboutChanged(about);
        formChanged();
    }


    /**
     * Keyed by picker source id; holds both local and remote images and is the single source for
     * the photo list and image validation.
     */
    private ImageTracker imageTracker;
    private final BehaviorSubject<Boolean> imageTrackerErrorSubject = BehaviorSubject.createDefault(false);

    @Override
    public void onImageSelectionStarted() {
    }

    @Override
    public void onImageSelected(int sourceId, String path) {
        // A picked file is stored as a local resource under its source slot, replacing whatever
        // that key held if the tracker maps keys uniquely.
        ImageResource.Local localImage = new ImageResource.Local(path);
        imageTracker.addResource(sourceId, localImage);
        refreshImages();
    }

    @Override
    public void closeBottomSheet() {
        getViewState().closeBottomSheet();
    }

    private void refreshImages() {
        // Pushes the current list to the use case, flags an image error when the list is empty,
        // then marks the form changed.
        settingsUseCase.onUserPhotosChanged(imageTracker.provideResourcesAsList());
        imageTrackerErrorSubject.onNext(imageTracker.provideResourcesAsList().isEmpty());
        formChanged();
    }

    public void onUserAddImageWithId(int sourceImageId, String imageId, String imageUrl) {
        // Images already on the server are tracked as remote resources with their id and url.
        final ImageResource.Remote remoteImage = new ImageResource.Remote(imageId, imageUrl);
        imageTracker.addResource(sourceImageId, remoteImage);
        refreshImages();
    }

    public void onUserRemoveImage(int sourceId) {
        // Removal clears the tracker entry and the view slot for the same key before recomputing
        // the list.
        imageTracker.removeResourceByKey(sourceId);
        getViewState().clearImageViewByKey(sourceId);
        refreshImages();
    }

    public void onUserRemoveImageOnEditMode(int sourceId) {
        // Same sequence as onUserRemoveImage.
        imageTracker.removeResourceByKey(sourceId);
        getViewState().clearImageViewByKey(sourceId);
        refreshImages();
    }

    @SuppressLint("CheckResult")
    public void reloadUserProfile(boolean isSettingsWereChanged) {
        // Only edit mode loads or refreshes the profile here; registration uses
        // loadProfileOnRegistrationMode.
        if (!isEditMode) {
            return;
        }
        // After returning from genre editing, only the checked-genre count is re-rendered.
        // Optional fields are forced to update when genres differ, and nothing is reloaded from
        // the repository.
        if (isSettingsWereChanged) {
            getViewState().renderUserGenres(genreUseCase.getCheckedSync().size());
            if (genreUseCase.hasChanges()) {
                settingsUseCase.forceUpdateNonRequiredFields();
            }
            return;
        }

        repository.getCurrentUser()
                .toFlowable()
                .flatMap((user) -> repository.getAllUserFiles(user.id).subscribeOn(Schedulers.io()).toFlowable(), (user, photos) -> {
                    user.setPhotos(photos);
                    return user;
                })
                .flatMap((user) -> repository.getCachedGenresForUser(user.id).subscribeOn(Schedulers.io()), (user, genres) -> {
                    user.setFavoriteGenres(genres);
                    return user;
                })
                .filter(ObjectsUtils::nonNull)
                .doOnNext(user -> userEntitySubject.onNext(user))
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(subscription -> skipChangesTransformer.stopStream())
                .doOnComplete(skipChangesTransformer::startStream)
                .subscribe(userEntity -> {
                    // Every user emitted renders the profile and starts its own edit-mode
                    // pre-validation subscription that drives the button state.
                    getViewState().renderUserProfileOnEditMode(userEntity, imageTracker.provideResourcesAsList());
                    settingsUseCase.formPreValidateObservableEditMode(userEntity)
                            .compose(bindUntilDestroyObservable())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(isAllFieldsValid -> getViewState().buttonUpdateState(isAllFieldsValid), Functions.emptyConsumer());
                }, error -> getViewState().renderError(error));
    }

    public void logout() {
        // Tracked in the click composite, so a later dispose() or detach clear cancels a pending
        // logout.
        disposable.add(repository.logOut()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> getViewState().successLogout(), error -> getViewState().renderError(error)));
    }

    @Override
    public void detachView(SettingsView view) {
        super.detachView(view);
        // clear() rather than dispose() keeps the composite usable after the view reattaches.
        if (disposable != null) {
            disposable.clear();
        }
    }

    private ObservableSource<? extends User> userProfileChangesAccept(UserEntity user) {
        Stream<String> ids;
        // Genre ids come from the current checked selection only when genres were changed;
        // otherwise the user's stored favorite ids are resent unchanged.
        if (genreUseCase.hasChanges()) {
            ids = Stream.of(genreUseCase.getCheckedSync()).map(GenreItem::id);
        } else {
            ids = Stream.of(user.getFavoriteGenres()).map(UserGenreEntity::getId);
        }
        return settingsUseCase.acceptChanges(user, imageTracker.provideResourcesAsList(), ids.collect(Collectors.toList()));
    }

    public void clearCheckedGenresOnEditMode() {
        // Drops any checked genres so the next edit starts from a clean selection.
        genreUseCase.clear();
    }
}
