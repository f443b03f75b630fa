/*
 * Reads four notification preferences from Repository, combines them into one
 * ProfileNotificationViewState and renders it when the first view attaches. onSwitchChecked writes
 * all four settings back through Repository. After the write succeeds, or after an error has been
 * reported, it reads the preferences again so the view shows what is stored. Repository work is
 * subscribed on the io scheduler, and results reach the view on the main thread.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

@InjectViewState
public class ProfileNotificationPresenter extends BasePresenter<ProfileNotificationView> {

    private Repository repository;
    /**
     * Holds the pending settings update so that a newer switch change can dispose it before
     * starting another, and onDestroy can dispose the last one.
     */
    private Disposable disposable;

    public ProfileNotificationPresenter(@NonNull Repository repository) {
        this.repository = repository;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();
        setValuesFromPreferences();
    }

    private void setValuesFromPreferences() {
        // The zip argument order must match the constructor order (new matches, push messages,
        // in-app sounds, in-app vibration). zip emits only after all four Singles succeed.
        Single.zip(
                repository.getNotificationPushNewMatches(),
                repository.getNotificationPushMessages(),
                repository.getNotificationInappSounds(),
                repository.getNotificationInappVibration(),
                ProfileNotificationViewState::new
        )
                .toFlowable()
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getViewState()::renderView);
    }

    /**
     * All four values are sent together even though only one switch changed, so the caller must
     * pass the current state of the other three.
     */
    public void onSwitchChecked(boolean isChecked, boolean newMessages, boolean sounds, boolean vibration) {
        // Disposing first means that when the switches are toggled quickly, only the latest update
        // keeps running.
        safeDispose(disposable);
        disposable = repository.updateNotificationSettings(isChecked, newMessages, sounds, vibration)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorResumeNext(throwable -> {
                    // A failed update is shown on the view and replaced by an empty User so that
                    // the chain still succeeds. The stored values are then read again, which
                    // resets the switches to what the repository holds.
                    getViewState().renderError(throwable);
                    return Single.just(new User());
                })
                .doOnSuccess(user -> setValuesFromPreferences())
                .subscribe();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops an unfinished update so it cannot reach the view after the presenter is destroyed.
        safeDispose(disposable);
    }
}
