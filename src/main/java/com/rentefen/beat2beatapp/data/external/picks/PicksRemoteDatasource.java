/*
 * Each method follows the same chain. It builds a _fields query with FieldsHelper, calls PicksApi,
 * unwraps the result, passes errors through ExceptionFactory's transformer, logs them at debug
 * level, and subscribes on the IO scheduler.
 */
package com.rentefen.beat2beatapp.data.external.picks;

import androidx.annotation.NonNull;

import com.rentefen.beat2beatapp.data.external.ExceptionFactory;
import com.rentefen.beat2beatapp.data.external.fields.ApiField;
import com.rentefen.beat2beatapp.data.external.fields.FieldsHelper;
import com.rentefen.beat2beatapp.domain.auth.User;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class PicksRemoteDatasource {
  @NonNull
  private final PicksApi api;

  public PicksRemoteDatasource(@NonNull PicksApi api) {
    this.api = api;
  }

  public Single<List<User>> list(String sessionId, String fields) {

    // The field query is built as soon as the method is called. The network call inside flatMap
    // runs only on subscription, on the IO scheduler set at the end of the chain.
    return Single.just(FieldsHelper.getUserFieldsForTops("items", fields))
        .map(ApiField::toString)
        .flatMap(fieldQuery -> api.topPicks(sessionId, fieldQuery))
        .map(t -> t.items)
        .compose(ExceptionFactory.singleTransformer())
        .doOnError(Timber::d)
        .subscribeOn(Schedulers.io());
  }

  public Single<MarkLikedResult> markLiked(String userId, String sessionId) {
    // The envelope is unwrapped before the error transformer, so a null result surfaces as an
    // error that goes through ExceptionFactory.
    return Single.just(FieldsHelper.getMatchesFieldsForLike("match"))
        .map(ApiField::toString)
        .flatMap(fieldQuery -> api.markLiked(sessionId, userId, fieldQuery))
        .map(t -> t.result)
        .compose(ExceptionFactory.singleTransformer())
        .doOnError(Timber::d)
        .subscribeOn(Schedulers.io());
  }

  /**
   * Unlike the other methods, this one returns the whole GetUserResult without unwrapping its
   * user.
   */
  public Single<GetUserResult> getRemainingLikesAndTime(String sessionId) {
    return Single.just(FieldsHelper.getRemainingLikesAndTimeForUserField(""))
        .map(ApiField::toString)
        .flatMap(fieldQuery -> api.getRemainingLikesAndTime(sessionId, fieldQuery))
        .compose(ExceptionFactory.singleTransformer())
        .doOnError(Timber::d)
        .subscribeOn(Schedulers.io());
  }
}
