/*
 * Decides where the splash screen leads once its view first attaches. An unauthorized user is sent
 * straight to the tutorial. Otherwise a 1.5-second timer, the signed check and the current user's
 * active flag are merged, and the view receives both flags once all three have emitted. The
 * subscription is composed with bindUntilDestroy from the base presenter.
 */
package com.rentefen.beat2beatapp.presentation.splash;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.Pair;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

@InjectViewState
public class SplashPresenter extends BasePresenter<SplashView> {

    private static final long SPLASH_DELAY = 1500;
    private static final TimeUnit SPLASH_DELAY_UNIT = TimeUnit.MILLISECONDS;

    private Repository repository;

    public SplashPresenter(Repository repository) {
        this.repository = repository;
    }

    @SuppressLint("CheckResult")
    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // Only authorized users wait for the delay and the repository checks; the else branch
        // opens the tutorial at once.
        if (repository.userIsAuthorized()) {
            Flowable<Long> delayObservable = Flowable.timer(SPLASH_DELAY, SPLASH_DELAY_UNIT, Schedulers.computation());
            // A failure loading the current user calls clearUserForceData and turns into false, so
            // this stream yields a value rather than failing the combined stream.
            Flowable<Boolean> isProfileRegistered = repository.getCurrentUser()
                    .map(UserEntity::activeUser)
                    .doOnError(e -> repository.clearUserForceData())
                    .onErrorResumeNext(e -> Single.just(false))
                    .toFlowable();
            Flowable<Boolean> isSigned = repository.isUserSigned().toFlowable();

            // combineLatest emits only after every source has emitted. The timer emits once and
            // each Single emits once, so the (signed, hasProfile) pair arrives once, no sooner
            // than 1500 ms; the timer value is dropped.
            Flowable.combineLatest(delayObservable, isSigned, isProfileRegistered,
                    (delay, signed, hasProfile) -> new Pair<>(signed, hasProfile))
                    .compose(bindUntilDestroy())
                    .compose(ExceptionFactory.flowableTransformer())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(item -> getViewState().onSplashComplete(item.first, item.second));
        } else {
            getViewState().openTutorial();
        }
    }
}
