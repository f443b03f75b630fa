/*
 * Wraps MatchesApi calls in Singles that reduce each response to the part callers use and log
 * errors with Timber. doOnError only logs, so the error still reaches the subscriber.
 */
package com.rentefen.beat2beatapp.data.external.matches;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rentefen.beat2beatapp.data.external.fields.FieldsHelper;

import io.reactivex.Single;

import timber.log.Timber;

public class MatchesRemoteDatasource {
  @NonNull
  private final MatchesApi api;

  public MatchesRemoteDatasource(@NonNull MatchesApi api) {
    this.api = api;
  }

  public Single<Integer> matchesCount(String sessionId) {
    // Asks for zero items with skip 0 and only the totalCount field, then maps the response to
    // that count alone.
    return api.matches(sessionId, 0, 0, "totalCount")
        .map(matchResultModel -> matchResultModel.result.totalCount)
        .doOnError(Timber::e);
  }

  public Single<GetMatchesResponseModel.Result> matches(String sessionId, String fields,
                                               @Nullable Integer skip, @Nullable Integer limit) {
    // The caller's fields string goes through FieldsHelper.getMatchesFields and is sent as the
    // _fields query.
    String fieldQuery = FieldsHelper
        .getMatchesFields(fields).toString();

    return api
        .matches(sessionId, skip, limit, fieldQuery)
        .map(responseModel -> responseModel.result)
        .doOnError(Timber::e);
  }

  //Post request for liking matches/users
  public Single<LikeOrRejectMatchResponseModel> like(String userId, String sessionId) {
    String fields = FieldsHelper
        .getMarkLikedFields().toString();
    return api
        .markLiked(userId, sessionId, fields)
        .doOnError(Timber::e);
  }

  public Single<Boolean> reject(String userId, String sessionId) {
    // The response body is discarded and success becomes true. No _fields selector is sent.
    return api
        .markRejected(userId, sessionId, null)
        .map(t -> true).doOnError(Timber::e);
  }
}
