/*
 * Declares the Retrofit endpoints for social sign-in, logout, account deletion and push-token
 * registration, each returned as an RxJava Single. Every call except sign-in sends the session id
 * in the x-session-id header.
 */
package com.rentefen.beat2beatapp.data.external.auth;

import com.rentefen.beat2beatapp.domain.auth.AuthResultRo;
import com.rentefen.beat2beatapp.domain.settings.SettingsResultRo;

import io.reactivex.Single;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

@SuppressWarnings({"SameParameterValue", "unused"})
public interface AuthApi {

    // Retrofit does not URL-encode the social network id or the _fields query here, so callers
    // must pass values that are already encoded.
    @Headers("Content-Type: application/json")
    @POST("/api/v1/user/session/oauth/{social_network_id}")
    Single<AuthResultRo> signInWithSocialNetwork(@Path(value = "social_network_id", encoded = true) String socialNetworkId, @Body AuthRequestParams authRequestParams, @Query(value = "_fields", encoded = true) String fields);

    @Headers("Content-Type: application/json")
    @DELETE("/api/v1/user/session")
    Single<SettingsResultRo<AuthLogoutResult>> logout(@Header("x-session-id") String sessionId);

    @Headers("Content-Type: application/json")
    @DELETE("/api/v1/user/account")
    Single<SettingsResultRo<AuthLogoutResult>> deleteAccount(@Header("x-session-id") String sessionId);

    // Unlike the other calls, this one reads the response as a bare Boolean rather than as a
    // wrapped result object.
    @Headers("Content-Type: application/json")
    @PUT("/api/v1/user/notifications")
    Single<Boolean> setPushToken(@Header("x-session-id") String sessionId, @Body UpdatePushTokenRequestParams updatePushTokenRequestParams);
}
