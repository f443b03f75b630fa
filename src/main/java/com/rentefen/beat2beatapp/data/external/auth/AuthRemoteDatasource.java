/*
 * Wraps AuthApi calls in RxJava chains. Each chain unwraps the response result, passes errors
 * through ExceptionFactory's transformer, logs them with Timber at debug level and subscribes on
 * the io scheduler. Facebook and Google sign-in share one chain, which differs only in the social
 * network id placed in the path. Callers supply the session id for logout, account deletion and
 * push-token updates.
 */
package com.rentefen.beat2beatapp.data.external.auth;

import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.external.fields.FieldsHelper;
import com.rentefen.beat2beatapp.domain.auth.AuthResult;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class AuthRemoteDatasource {

    @NonNull
    private final AuthApi api;

    public AuthRemoteDatasource(@NonNull AuthApi api) {
        this.api = api;
    }

    public Single<AuthResult> signInWithFacebook(String accessToken) {
        return getSignInChain(accessToken, SocialNetworks.FB);
    }

    public Single<AuthResult> signInWithGoogle(String accessToken) {
        return getSignInChain(accessToken, SocialNetworks.GOOGLE);
    }

    @NonNull
    private Single<AuthResult> getSignInChain(String accessToken, String authType) {
        AuthRequestParams authRequestParams = new AuthRequestParams(accessToken);
        // Asks for the user fields nested under the "user" key of the sign-in response, through
        // the _fields query.
        String fields = FieldsHelper.getAuthUserFields("user").toString();

        // The transformer comes after map, so an error from the call and an error while unwrapping
        // result both pass through it before logging.
        return api.signInWithSocialNetwork(authType, authRequestParams, fields)
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

    public Single<AuthLogoutResult> logout(@NonNull String sessionId) {
        return api.logout(sessionId)
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

    public Single<AuthLogoutResult> deleteAccount(@NonNull String sessionId) {
        return api.deleteAccount(sessionId)
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

    /**
     * There is no result to unwrap here, because the API returns the Boolean directly.
     */
    public Single<Boolean> setPushToken(@NonNull String sessionId, @NonNull String token) {
        UpdatePushTokenRequestParams updatePushTokenRequestParams = new UpdatePushTokenRequestParams(token);

        return api.setPushToken(sessionId, updatePushTokenRequestParams)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }
}
