/*
 * Drives the music-mates search settings screen. It shows the opposite of the profile gender and
 * later search-gender changes, forwards checkbox, distance and age edits to the use case, and runs
 * profile activation from the next button. Every stream subscribes on the computation scheduler,
 * delivers on the Android main thread and goes through BasePresenter's bindUntilDestroyObservable
 * transformer. Results and errors reach the screen only through getViewState().
 */
package com.rentefen.beat2beatapp.presentation.musicmates;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.domain.settings.ActivationUseCase;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class MusicMatesPresenter extends BasePresenter<MusicMatesView> {

    // data
    private final Repository repository;

    //domain

    private final ProfileSettingsUseCase profileSettingsUseCase;
    private final MusicMattesUseCase musicMattesUseCase;
    private final ActivationUseCase activationUseCase;

    public MusicMatesPresenter(Repository repository,
        ProfileSettingsUseCase profileSettingsUseCase,
        MusicMattesUseCase musicMattesUseCase,
        ActivationUseCase activationUseCase) {
        this.repository = repository;
        this.profileSettingsUseCase = profileSettingsUseCase;
        this.musicMattesUseCase = musicMattesUseCase;
        this.activationUseCase = activationUseCase;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Each gender emitted for the profile is flipped with Gender.opposite, so the view gets
        // the gender to search for, not the user's own.
        profileSettingsUseCase.getGenderSubject()
            .compose(bindUntilDestroyObservable())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(gender -> getViewState().renderViewState(Gender.opposite(gender)),
                throwable -> getViewState().renderErrors(throwable));

        // skip(2) drops the first two search-gender emissions, so only later ones reach
        // renderGendersOnEdit; changing the count changes which edits the view echoes.
        musicMattesUseCase.getSearchGenders()
            .skip(2)
            .compose(bindUntilDestroyObservable())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(searchingGenders -> getViewState().renderGendersOnEdit(searchingGenders),
                throwable -> getViewState().renderErrors(throwable));

    }

    /**
     * Both checkbox handlers only tag the new checked flag with a fixed Gender and leave the set
     * logic to the use case.
     */
    public void onMaleCheckedChanges(boolean isChecked) {
        musicMattesUseCase.onGenderCheckboxChanged(Gender.MALE, isChecked);
    }

    public void onFemaleCheckedChanges(boolean isChecked) {
        musicMattesUseCase.onGenderCheckboxChanged(Gender.FEMALE, isChecked);
    }

    /**
     * Distance is passed on as raw progress; the age range below already comes in years.
     */
    public void onDistanceChanged(int progress) {
        musicMattesUseCase.onDistanceChanged(progress);
    }

    public void onAgeRangeChanged(int min, int max) {
        musicMattesUseCase.onAgeRangeChanged(min, max);
    }

    @SuppressLint("CheckResult")
    public void onNextButtonClicked(boolean geoNeverDunAutomation) {
        // showButtonProgress runs when the chain is subscribed, before any result arrives; the
        // emitted user is ignored and success only opens the geolocation screen, while an error
        // goes to renderErrors.
        activationUseCase.userProfileActivation(geoNeverDunAutomation)
            .compose(bindUntilDestroyObservable())
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe(disposable -> getViewState().showButtonProgress())
            .subscribe(user -> {
                    getViewState().openGeolocationScreen();
                },
                getViewState()::renderErrors);
    }
}
