/*
 * Wraps Repository calls for top picks, likes and the current user as Flowables subscribed on the
 * io scheduler. Single results are turned into one-item Flowables so callers handle a single
 * stream type.
 */
package com.rentefen.beat2beatapp.domain.picks;

import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.external.picks.MarkLikedResult;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

public class TopPicksUseCase {

    private final Repository repository;
    /**
     * Holds the latest request count, starting at 3; a BehaviorSubject replays it to new
     * subscribers.
     */
    private BehaviorSubject<Integer> mRequestCount = BehaviorSubject.createDefault(3);

    public TopPicksUseCase(Repository repository) {
        this.repository = repository;
    }

    /**
     * Returned as the repository's Flowable, so it may emit more than once.
     */
    public Flowable<List<UserEntity>> getTopPicksWithCache() {
        return repository.getPicksWithCacheUpdate()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Emits a single list and then completes.
     */
    public Flowable<List<UserEntity>> reloadTopPicks() {
        return repository.reloadPicks()
                .toFlowable()
                .subscribeOn(Schedulers.io());
    }

    public Flowable<UserEntity> updateRemainingLikesAndTime() {
        return repository.updateRemainingLikesAndTime()
                .toFlowable()
                .subscribeOn(Schedulers.io());
    }

    /**
     * Marks the pick with picksId as liked and emits the repository's result once.
     */
    public Flowable<MarkLikedResult> markAsLiked(String picksId) {
        return repository.markLiked(picksId)
                .toFlowable()
                .subscribeOn(Schedulers.io());
    }

    public void onRequestCountChanaged(int count) {
        mRequestCount.onNext(count);
    }

    public Flowable<UserEntity> getCurrentUser() {
        return repository.getCurrentUser()
                .toFlowable()
                .subscribeOn(Schedulers.io());
    }
}
