/*
 * Retrofit interface for the settings endpoints. Each call returns an RxJava Single. Every call
 * except appSettings sends the session id in the x-session-id header.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.settings.SettingsResultRo;

import io.reactivex.Single;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface SettingsApi {

    /**
     * PUT that updates the user's settings. The _fields query is marked encoded, so Retrofit sends
     * the caller's string without URL-encoding it again.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @PUT("/api/v1/user/settings")
    Single<SettingsResultRo<User>> updateAccount(
            @Header("x-session-id") String sessionId,
            @Body SettingsRequestParams body,
            @Query(value = "_fields", encoded = true) String fields);

    /**
     * POST to the account path, with the same body, header and field selection as updateAccount;
     * updateAccountSettings in the data source calls it.
     */
    @Headers({
            "Content-Type: application/json"
    })
    @POST("/api/v1/user/account")
    Single<SettingsResultRo<User>> activateAccount(
            @Header("x-session-id") String sessionId,
            @Body SettingsRequestParams body,
            @Query(value = "_fields", encoded = true) String fields);

    /**
     * Multipart upload of one file part. The response envelope carries the new file's id and URL.
     */
    @Multipart
    @POST("/api/v1/files/upload")
    Single<PhotoUploadRo> updatePicture(
            @Header("x-session-id") String sessionId, @Part MultipartBody.Part file);

    /**
     * The encoded _fields query chooses which genre fields the server returns.
     */
    @GET("/api/v1/genres")
    Single<SettingsResultRo<GenresResult>> genres(
            @Header("x-session-id") String sessionId,
            @Query(value = "_fields", encoded = true) String fields);

    /**
     * Sends no session header and no field selection.
     */
    @GET("/api/v1/settings")
    Single<AppSettings> appSettings();

}
