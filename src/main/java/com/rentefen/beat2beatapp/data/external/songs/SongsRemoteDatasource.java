/*
 * Sends songs through SongsApi and resolves to the unwrapped result. Errors pass through
 * ExceptionFactory's transformer and are logged with Timber, and the call subscribes on the IO
 * scheduler.
 */
package com.rentefen.beat2beatapp.data.external.songs;

import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.data.external.ExceptionFactory;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class SongsRemoteDatasource {

    @NonNull
    private final SongsApi api;

    public SongsRemoteDatasource(@NonNull final SongsApi api) {
        this.api = api;
    }

    /**
     * Nothing is sent until a caller subscribes; the request then runs on an IO thread.
     */
    public Single<SongsRequestResult> addSongs(final String sessionID, final SongsRequestParams songsRequestParams) {
        return api.addSongs(sessionID, songsRequestParams)
                .map(ro -> ro.result)
                .compose(ExceptionFactory.singleTransformer())
                .doOnError(Timber::d)
                .subscribeOn(Schedulers.io());
    }
}
