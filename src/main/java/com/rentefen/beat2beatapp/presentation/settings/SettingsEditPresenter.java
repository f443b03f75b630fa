/*
 * Drives the settings edit screen: on first attach it loads the current user into a
 * SettingsEditItem, seeds the search use case with it and renders it, and it forwards slider and
 * checkbox changes to that use case. saveButtonState combines the loaded item with the use case's
 * live distance, gender and age streams, so the save button shows only when something differs from
 * the first loaded state. applyChanges builds an update request from the user and the latest
 * search values, sends it and stores the result, while logout and deleteAccount disconnect the
 * socket before calling the repository.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.Pair;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;
import com.rentefen.beat2beatapp.sockets.SocketManager;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@InjectViewState
public class SettingsEditPresenter extends BasePresenter<SettingsEditView> {

    private final Repository repository;
    private final MusicMattesUseCase useCase;
    private final ProfileSettingsUseCase profileSettingsUseCase;
    private final SocketManager socketManager;

    /**
     * Kept so that each saveButtonState call disposes the previous combineLatest subscription
     * before making a new one, which prevents duplicate visibility updates when onResume runs
     * again.
     */
    private Disposable saveButtonDisposable;

    /**
     * Initial state, which remains unchanged
     */
    private SettingsEditItem initialState;
    /**
     * A BehaviorSubject replays the last loaded item, so a saveButtonState subscription made after
     * the user has loaded still receives it.
     */
    private BehaviorSubject<SettingsEditItem> settingsItemSubject = BehaviorSubject.create();

    public SettingsEditPresenter(@NonNull final Repository repository,
                                 final MusicMattesUseCase useCase,
                                 final ProfileSettingsUseCase profileSettingsUseCase,
                                 final SocketManager socketManager) {
        this.repository = repository;
        this.useCase = useCase;
        this.profileSettingsUseCase = profileSettingsUseCase;
        this.socketManager = socketManager;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Loads the stored user, seeds the use case with its genders, distance and ages and pushes
        // the item into settingsItemSubject, which saveButtonState combines with.
        repository.getCurrentUser()
                .toFlowable()
                .map(SettingsEditItem::mapper)
                .doOnNext(editItem -> {

                    // The stored gender list is copied into a set for setInitialGenders, so any
                    // duplicates in it collapse.
                    final Set<Gender> mostProbablyGender = new HashSet<>();
                    mostProbablyGender.addAll(editItem.getSearchGenders());
                    useCase.setInitialGenders(mostProbablyGender);
                    useCase.onDistanceChanged(editItem.getDistance());
                    useCase.onAgeRangeChanged(editItem.getMinAge(), editItem.getMaxAge());
                    settingsItemSubject.onNext(editItem);
                })
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::renderUserProfile,
                        getViewState()::renderError);

        useCase.getSearchGenders()
                .compose(bindUntilDestroyObservable())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(genders -> getViewState().renderGender(genders),
                        getViewState()::renderError);
    }


    @SuppressLint("CheckResult")
    void saveButtonState() {
        safeDispose(saveButtonDisposable);

        saveButtonDisposable =
                Observable.combineLatest(

                        settingsItemSubject,
                        useCase.getDistanceSubject(),
                        useCase.getSearchGenders(),
                        useCase.getMinAgeSubject(),
                        useCase.getMaxAgeSubject(),
                        (settingsEditItem, distance, genderSet, minAge, maxAge) -> {

                            // The first combined emission only records the loaded item as the
                            // baseline and hides the button; initialState is never reset here, so
                            // later resumes keep comparing against that first item.
                            if (initialState == null) {
                                initialState = settingsEditItem;
                                return false;
                            }

                            // Example: the loaded item has distance 50, genders [MALE] and ages
                            // 18–30; moving the distance to 60 emits true, and moving it back to
                            // 50 emits false again.
                            final ArrayList<Gender> genderArrayList =
                                    new ArrayList<>(genderSet);
                            final SettingsEditItem currentState =
                                    new SettingsEditItem(distance, genderArrayList, minAge, maxAge);
                            return !currentState.equals(initialState);
                        })
                        .compose(bindUntilDestroyObservable())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(getViewState()::saveButtonVisibility);
    }

    public void onDistanceChanged(final int value) {
        useCase.onDistanceChanged(value);
    }

    public void onAgeRangeChanged(final int minAgeSelected, final int maxAgeSelected) {
        useCase.onAgeRangeChanged(minAgeSelected, maxAgeSelected);
    }

    public void onMaleCheckedChanges(final boolean checked) {
        useCase.onGenderCheckboxChanged(Gender.MALE, checked);
    }

    public void onFemaleCheckedChanges(final boolean checked) {
        useCase.onGenderCheckboxChanged(Gender.FEMALE, checked);
    }

    @SuppressLint("CheckResult")
    public void logout() {

        // The socket is disconnected before the server logout starts, whatever the outcome of that
        // logout.
        socketManager.disconnect();
        repository.logOut()
                .compose(bindUntilDestroyCompletable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(e -> {
                    getViewState().renderError(e);
                    clearSessionLocally();
                })
                .subscribe(() -> getViewState().onSuccessLogout(), Functions.emptyConsumer());
    }

    @SuppressLint("CheckResult")
    public void deleteAccount() {
        socketManager.disconnect();
        repository.deleteAccount()
                .compose(bindUntilDestroyCompletable())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(getViewState()::renderError)
                .subscribe(() -> getViewState().onSuccessLogout(), Functions.emptyConsumer());
    }

    @SuppressLint("CheckResult")
    public void applyChanges() {

        // Pairs the current user, filled with all of their files and cached genres, with one
        // snapshot of the search values; take(1) means later search changes do not start another
        // update.
        Flowable.combineLatest(
                repository.getCurrentUser()
                        .toFlowable()
                        .compose(bindUntilDestroy())
                        .flatMap(entity -> repository.getAllUserFiles(entity.id).toFlowable(), (userEntity, userFiles) -> {
                            userEntity.setPhotos(userFiles);
                            return userEntity;
                        })
                        .flatMap(userEntity -> repository.getCachedGenresForUser(userEntity.id), (userEntity, genres) -> {
                            userEntity.setFavoriteGenres(genres);
                            return userEntity;
                        })
                , useCase.searchObservable().take(1), Pair::new)
                .map(pair -> profileSettingsUseCase.createUpdateSettingRequestOnSettingScreen(pair.first, pair.second))
                .switchMapSingle(entityUpdateSettingBody -> repository.updateSettings(entityUpdateSettingBody))
                .doOnNext(repository::saveUser)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::closeView,
                        getViewState()::renderError);
    }

    public void onResume() {
        saveButtonState();
    }

    private void clearSessionLocally() {
        socketManager.disconnect();
        // Clears the stored session, then reports a successful logout to the view.
        repository.clearSession()
                .subscribe(() -> getViewState().onSuccessLogout());
    }

    public void clearChanges() {
        useCase.clearChanges();
    }
}
