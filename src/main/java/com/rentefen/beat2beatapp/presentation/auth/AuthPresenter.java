package com.rentefen.beat2beatapp.presentation.auth;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.auth.AuthResult;
import com.rentefen.beat2beatapp.domain.auth.Status;
import com.rentefen.beat2beatapp.domain.settings.ProfileSettingsUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;
import com.google.firebase.iid.FirebaseInstanceId;

import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

/**
 * Handles Facebook and Google sign-in results. It stores the session and user, then tells the view
 * whether this is a first sign-in.
 */
@InjectViewState
public class AuthPresenter extends BasePresenter<AuthView> {

    private final Repository repository;
    private final ProfileSettingsUseCase profileSettingsUseCase;

    /**
     * Creating this presenter clears any existing session.
     */
    public AuthPresenter(Repository repository, ProfileSettingsUseCase profileSettingsUseCase) {
        this.repository = repository;
        repository.clearSession()
                .subscribe(() -> Timber.d("session cleared"));
        this.profileSettingsUseCase = profileSettingsUseCase;
    }

    @SuppressLint("CheckResult")
    public void onFacebookAuthSuccess(String token) {
        // Work runs on the computation scheduler and results arrive on the main thread. A result
        // that arrives after destroy is dropped. Errors go to the Facebook error callback of the
        // view.
        repository.signInWithFacebook(token)
                .compose(authTransform())
                .toFlowable()
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> onAuthSuccess(AuthState.FACEBOOK, status), getViewState()::onFacebookAuthError);
    }

    @SuppressLint("CheckResult")
    public void onGoogleAuthSuccess(String token) {
        // Same flow as the Facebook path, but errors go to the Google error callback.
        repository.signInWithGoogle(token)
                .compose(authTransform())
                .toFlowable()
                .compose(bindUntilDestroy())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(status -> onAuthSuccess(AuthState.GOOGLE, status), getViewState()::onGoogleAuthError);
    }

    /**
     * A user with status INITIAL counts as a first sign-in, and the view is told which provider
     * was used.
     */
    private void onAuthSuccess(@NonNull AuthState authState, @NonNull Status userStatus) {
        if (userStatus.equals(Status.INITIAL)) {
            getViewState().onAuthSuccessFirstSignIn(authState);
        } else {
            getViewState().onAuthSuccessDefaultSignIn();
        }
    }

    /**
     * The steps run in a fixed order. Old user data is cleared and profile settings are disposed
     * before the new token and user are saved. userSigned is set only after the user is stored.
     * The genre and push-token requests are started and not awaited.
     */
    private SingleTransformer<AuthResult, Status> authTransform() {
        return upstream -> upstream.doOnSuccess(authResult -> {
            repository.clearUserForceData();
            profileSettingsUseCase.dispose();
            repository.saveAccessToken(authResult.getSessionId());
            repository.saveLikeUses(authResult.getUser().getLikeUses());
            repository.saveUser(authResult.getUser());
            repository.userSigned(true);
            repository.getGenres().subscribe(genres -> {}, error -> Timber.e(error, "genres request failed"));

            // Only ACTIVE users register a push token.
            if (authResult.getUser().getStatus().equals(Status.ACTIVE)) {
                repository.setPushToken(FirebaseInstanceId.getInstance().getToken())
                        .subscribe(() -> {}, error -> Timber.e(error, "push token request failed"));
            }
         })
         .map(authResult -> authResult.getUser().getStatus());
    }
}
