/*
 * Wraps the UserApi calls in RxJava Singles that emit plain results instead of response wrappers.
 * Each chain passes through ExceptionFactory's transformer and subscribes on the io scheduler.
 * Each one logs any error with Timber and then still passes the error on to the subscriber. The
 * caller supplies the session id for every call, and the datasource keeps no state besides the api
 * instance.
 */
package com.rentefen.beat2beatapp.data.external.users;

import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.external.fields.ApiField;
import com.rentefen.beat2beatapp.data.external.fields.FieldsHelper;
import com.rentefen.beat2beatapp.domain.auth.User;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class UserRemoteDatasource {

    @NonNull
    private final UserApi api;

    public UserRemoteDatasource(@NonNull final UserApi api) {
        this.api = api;
    }

    public Single<Boolean> blockUser(@NonNull final String sessionId,
                                     @NonNull final String userId) {
        // The transformer is applied here to the whole SettingsResultRo, before unwrapping. The
        // emitted Boolean is the success flag of the BlockResult inside it.
        return api.blockUser(sessionId, userId)
                .compose(ExceptionFactory.singleTransformer())
                .map(ro -> ro.result.success)
                .subscribeOn(Schedulers.io())
                .doOnError(Timber::e);
    }

    public Single<User> getOne(@NonNull final String sessionId,
                               @NonNull final String userId) {
        // Single.just builds the field list as soon as getOne is called, not when it is
        // subscribed, and the list is sent as _fields in its string form. Here the transformer
        // runs after unwrapping, so it sees the User rather than the wrapper.
        return Single.just(FieldsHelper.getProfileUserFields(""))
                .map(ApiField::toString)
                .flatMap(fields -> api.getOne(sessionId, userId, fields))
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .subscribeOn(Schedulers.io())
                .doOnError(Timber::e);
    }

    /**
     * Runs the same chain as getOne, but against the endpoint for the session's own user, so no
     * user id is needed.
     */
    public Single<User> getMe(@NonNull final String sessionId) {
        return Single.just(FieldsHelper.getProfileUserFields(""))
                .map(ApiField::toString)
                .flatMap(fields -> api.getMe(sessionId, fields))
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .subscribeOn(Schedulers.io())
                .doOnError(Timber::e);
    }
}
