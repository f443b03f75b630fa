/*
 * Declares the Retrofit endpoints for user data: blocking a user, fetching one user, and fetching
 * the user of the current session. Each call sends the session id in the x-session-id header. Each
 * reply comes back wrapped in SettingsResultRo inside an RxJava Single.
 */
package com.rentefen.beat2beatapp.data.external.users;

import com.rentefen.beat2beatapp.domain.auth.User;
import com.rentefen.beat2beatapp.domain.settings.SettingsResultRo;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface UserApi {

  /**
   * With encoded = true, Retrofit puts userId into the path exactly as given, without URL-encoding
   * it, so callers must pass a path-safe id.
   */
  @POST("/api/v1/users/{userId}/block") @Headers("Content-Type: application/json")
  Single<SettingsResultRo<BlockResult>> blockUser(@Header("x-session-id") String sessionId,
      @Path(value = "userId", encoded = true) String userId);

  /**
   * The _fields value is also sent unencoded. It carries the field list that the datasource builds
   * with FieldsHelper.
   */
  @GET("/api/v1/users/{userId}") @Headers("Content-Type: application/json")
  Single<SettingsResultRo<User>> getOne(@Header("x-session-id") String sessionId, @Path(value = "userId", encoded = true) String userId,
      @Query(value = "_fields", encoded = true) String fields);

  @GET("/api/v1/me") @Headers("Content-Type: application/json")
  Single<SettingsResultRo<User>> getMe(@Header("x-session-id") String sessionId,
      @Query(value = "_fields", encoded = true) String fields);
}
