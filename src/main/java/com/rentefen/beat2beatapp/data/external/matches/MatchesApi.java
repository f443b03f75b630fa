/*
 * Retrofit interface for the matches endpoints, each returning an RxJava Single and sending the
 * session in the x-session-id header. Liking a user is a POST and rejecting a DELETE on the same
 * user path. Listing takes skip/limit paging and a _fields selector.
 */
package com.rentefen.beat2beatapp.data.external.matches;

import androidx.annotation.Nullable;

import io.reactivex.Single;

import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MatchesApi {

  @Headers("Content-Type: application/json")
  @POST("/api/v1/matches/{userId}")
  Single<LikeOrRejectMatchResponseModel>
  markLiked(@Path(value = "userId", encoded = true) String userId,
            @Header("x-session-id") String sessionId,
            @Query(value = "_fields", encoded = true) @Nullable String fields);

  @DELETE("/api/v1/matches/{userId}")
  @Headers("Content-Type: application/json")
  Single<LikeOrRejectMatchResponseModel>
  markRejected(@Path(value = "userId", encoded = true) String userId,
            @Header("x-session-id") String sessionId,
            @Query(value = "_fields", encoded = true) @Nullable String fields);

  /**
   * Retrofit leaves any null skip, limit or fields out of the query string entirely.
   */
  @GET("/api/v1/matches")
  @Headers("Content-Type: application/json")
  Single<GetMatchesResponseModel>
  matches(@Header("x-session-id") String sessionId,
            @Query(value = "skip", encoded = true) @Nullable Integer skip,
            @Query(value = "limit", encoded = true) @Nullable Integer limit,
            @Query(value = "_fields", encoded = true) @Nullable String fields);
}
