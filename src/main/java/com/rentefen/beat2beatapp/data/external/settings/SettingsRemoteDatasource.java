/*
 * Wraps SettingsApi calls in Singles that unwrap the response envelope, pass failures through
 * ExceptionFactory's transformer, log errors with Timber and subscribe on the IO scheduler. Before
 * calling the API, each user or genre method builds a _fields selection string with FieldsHelper,
 * which limits what the server returns. Genre responses are also mapped into GenreEntity lists
 * tagged with the language. Nothing runs until a caller subscribes, and callers pick where to
 * observe results.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.external.fields.FieldsHelper;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.domain.auth.User;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MultipartBody;

import timber.log.Timber;

public class SettingsRemoteDatasource {

    @NonNull
    private final SettingsApi api;

    public SettingsRemoteDatasource(@NonNull final SettingsApi api) {
        this.api = api;
    }

    /**
     * Sends the whole settings body and asks for all user fields, so the returned User is built
     * from the complete field set.
     */
    public Single<User> updateSettings(final String userAuthSessionID, final SettingsRequestParams settingsRequestParams) {
        final String fields = FieldsHelper.getAllUserFields("").toString();
        // Because the transformer comes after the map, an exception thrown while unwrapping also
        // passes through ExceptionFactory before being logged.
        return api.updateAccount(userAuthSessionID, settingsRequestParams, fields)
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Same PUT as updateSettings, but it requests only the notification fields, so the returned
     * User is filled from that narrower selection.
     */
    public Single<User> updateNotificationSettings(final String userAuthSessionID, final SettingsRequestParams settingsRequestParams) {
        final String fields = FieldsHelper.getNotificationUserFields("").toString();
        return api.updateAccount(userAuthSessionID, settingsRequestParams, fields)
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }


    /**
     * Uses the POST account endpoint instead of the PUT settings endpoint, still requesting all
     * user fields.
     */
    public Single<User> updateAccountSettings(final String userAuthSessionID, final SettingsRequestParams settingsRequestParams) {
        final String fields = FieldsHelper.getAllUserFields("").toString();
        return api.activateAccount(userAuthSessionID, settingsRequestParams, fields)
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Resolves to the uploaded file's id only; the URL in the response is discarded.
     */
    public Single<String> uploadPhotoFile(final String userAuthSessionID, MultipartBody.Part file) {
        return api.updatePicture(userAuthSessionID, file).map(ro -> ro.result)
                .map(result -> {
                    return result._id;
                }).compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

    /**
     * The language tag serves twice: FieldsHelper uses it to pick the genre fields to request, and
     * GenreMapper stores it on each resulting entity.
     */
    public Single<List<GenreEntity>> genresFromApi(String userAuthSessionID, String langTag) {
        final String fields = FieldsHelper.getGenresFields(langTag).toString();
        return api.genres(userAuthSessionID, fields)
                .map(ro -> ro.result)
                .map(result -> {
                    return result.items();
                })
                .map(GenreMapper.fromNetwork(langTag))
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

    /**
     * Unwraps the AppSettings envelope to its inner result; no session id is needed.
     */
    public Single<AppSettings.AppSettingsResult> appSettings() {
        return api.appSettings()
                .map(result -> {
                    return result.result;
                })
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }

}
