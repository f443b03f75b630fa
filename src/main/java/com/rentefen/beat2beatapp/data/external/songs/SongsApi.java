/*
 * Retrofit interface with one JSON PUT that sends the user's songs and location, with the session
 * id in the x-session-id header, and returns the wrapped result.
 */
package com.rentefen.beat2beatapp.data.external.songs;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.PUT;

public interface SongsApi {

    @Headers({
            "Content-Type: application/json"
    })
    @PUT("/api/v1/user/songs")
    Single<SongsRequestRo> addSongs(
            @Header("x-session-id") String sessionId,
            @Body SongsRequestParams body);

}
