/*
 * Retrofit interface for top picks. It fetches the pick list, likes a pick by user id, and reads
 * selected fields of the current user from /api/v1/me. Each call takes the session header and a
 * _fields selector and returns a Single.
 */
package com.rentefen.beat2beatapp.data.external.picks;

import com.rentefen.beat2beatapp.domain.settings.SettingsResultRo;

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface PicksApi {

  @GET("/api/v1/picks")
  @Headers("Content-Type: application/json")
  Single<PicksUserResult> topPicks(@Header("x-session-id") String sessionId,
                                   @Query(value = "_fields", encoded = true) String fields);

  @Headers("Content-Type: application/json")
  @POST("/api/v1/picks/{userId}")
  Single<SettingsResultRo<MarkLikedResult>>
      markLiked(@Header("x-session-id") String sessionId,
          @Path(value = "userId", encoded = true) String userId,
          @Query(value = "_fields", encoded = true) String fields);

  @GET("/api/v1/me")
  @Headers("Content-Type: application/json")
  Single<GetUserResult> getRemainingLikesAndTime(@Header("x-session-id") String sessionId,
      @Query(value = "_fields", encoded = true) String fields);
}
