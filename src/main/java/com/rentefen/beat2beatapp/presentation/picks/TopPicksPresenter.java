/*
 * Drives the top picks screen by merging four sources into a TopPicksState with combineLatest:
 * reloaded and cached picks, the user's likes, remaining-like data and the current user's genres.
 * Each state is rendered on the main thread. Liking a profile goes through the top picks use case.
 * It then updates the likes use case, starts a forced rerun of the combined stream and removes the
 * profile from the view. Play state from the songs use case is forwarded on its own. Picks streams
 * end through bindUntilDestroy, while the play-state subscription lives in mCompositeDisposable
 * until onDestroy. onResume must register the presenter as the likes client before
 * updateLikesCountAndTime callbacks arrive.
 */
package com.rentefen.beat2beatapp.presentation.picks;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;
import com.rentefen.beat2beatapp.domain.songs.SongsUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.SerialDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@InjectViewState
public class TopPicksPresenter extends BasePresenter<TopPicksView> implements LikesUseCase.LikeUpdateClient {
    private final TopPicksUseCase topPicksUseCase;
    private final LikesUseCase mLikesUseCase;
    private final SongsUseCase mSongsUseCase;
    private final Repository repository;
    /**
     * Holds only the play-state subscription, which onDestroy disposes; the picks streams are
     * ended by bindUntilDestroy instead.
     */
    private CompositeDisposable mCompositeDisposable = new CompositeDisposable();
    /**
     * Keeps only the newest refresh started by updateLikesCount, because setting a new one
     * disposes the previous one; several quick likes therefore leave one refresh running.
     */
    private final SerialDisposable mLikesCountDisposable = new SerialDisposable();

    public TopPicksPresenter(Repository repository, TopPicksUseCase topPicksUseCase, LikesUseCase likesUseCase, SongsUseCase songsUseCase) {
        this.repository = repository;
        this.topPicksUseCase = topPicksUseCase;
        this.mLikesUseCase = likesUseCase;
        mSongsUseCase = songsUseCase;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The first load is not forced: a failed reload quietly falls back to cached picks, and
        // any other stream error is dropped by the empty consumer. Progress is switched on when
        // the subscription starts.
        createTopPickStateFlowable(false)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(s -> getViewState().showProgress(true))
                .subscribe(getTopPicksConsumer(), Functions.emptyConsumer());

        // distinctUntilChanged sits after observeOn, so equal consecutive play states reach the
        // view only once.
        mCompositeDisposable.add(
                mSongsUseCase.getPlaystateSubject()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .distinctUntilChanged()
                        .subscribe(
                                state -> getViewState().updatePlaystate(state),
                                Functions.emptyConsumer()
                        )
        );
    }

    @SuppressLint("CheckResult")
    public void refreshUi() {
        // The refresh is forced: a failed reload is shown through renderError and then replaced by
        // cached picks, and other stream errors also go to renderError.
        createTopPickStateFlowable(true)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(getTopPicksConsumer(), getViewState()::renderError);
    }

    private Flowable<TopPicksState> createTopPickStateFlowable(boolean forceUpdate) {
        // Emits only after all four sources have emitted once, then emits a new state whenever any
        // source emits. The source order matches the TopPicksState constructor: profiles, likes,
        // user, genres. Picks come first from the reload result and then from the cached stream.
        // getUserLikes is called once, when this flowable is built and on the calling thread,
        // because Flowable.just takes a ready value.
        return Flowable.combineLatest(
                repository.getCachedPicks()
                        .startWith(repository.reloadPicks().toFlowable())
                        .onErrorResumeNext(throwable -> {
                            // The fallback runs on the io scheduler, so the error is posted to the
                            // main thread before it reaches the view. Without forceUpdate the
                            // failure is not shown.
                            if (forceUpdate) {
                                AndroidSchedulers.mainThread().scheduleDirect(() -> getViewState().renderError(throwable));
                            }
                            // Replaces the whole picks source, including the failed reload, with
                            // the cached picks stream.
                            return repository.getCachedPicks();
                        })
                        .subscribeOn(Schedulers.io()),
                Flowable.just(repository.getUserLikes()).subscribeOn(Schedulers.io()),
                topPicksUseCase.updateRemainingLikesAndTime().subscribeOn(Schedulers.io()),
                getCurrentUserGenres(),
                TopPicksState::new
        );
    }

    /**
     * Maps the current user to its id and switches to that id's cached genre stream; a later user
     * emission cancels the earlier genre subscription.
     */
    private Flowable<List<UserGenreEntity>> getCurrentUserGenres() {
        return repository
                .getCurrentUser()
                .toFlowable()
                .map(profile -> profile.id)
                .switchMap(repository::getCachedGenresForUser)
                .subscribeOn(Schedulers.io());
    }

    @NotNull
    private Consumer<TopPicksState> getTopPicksConsumer() {
        // Runs on the main thread for each combined state. It renders the user info first, then
        // gives the user's like uses and next update time to the likes use case, then renders the
        // picks with the likes count.
        return topPicksStates -> {
            final UserEntity userEntity = topPicksStates.getUser();

            getViewState().renderCurrentUserInfo(userEntity);
            mLikesUseCase.update(userEntity.likeUses, userEntity.nextLikeUpdate);
            getViewState().renderPicks(topPicksStates.getPicks(), topPicksStates.getLikes());
        };
    }

    @SuppressLint("CheckResult")
    public void markAsLiked(String profileId) {
        // On success the order is: update the like counters, start a forced rerun of the combined
        // stream, remove the liked profile. A failure goes to renderError and leaves the list as
        // it is.
        topPicksUseCase.markAsLiked(profileId)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    mLikesUseCase.update(result.getLikeUses(), result.getNextLikeDate());
                    updateLikesCount();
                    getViewState().removeUserFromList(profileId);
                }, getViewState()::renderError);
    }

    private void updateLikesCount() {
        // Reruns the combined stream with forceUpdate set so that the reload, counters and error
        // display happen; the emitted states themselves are discarded.
        mLikesCountDisposable.set(createTopPickStateFlowable(true)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(profiles -> {}, Functions.emptyConsumer()));
    }

    public void showProfileClicked(@NonNull String profileId) {
        getViewState().showUserProfileById(profileId);
    }

    /**
     * Callback from the likes use case that passes the counters straight to the view state.
     */
    @Override
    public void updateLikesCountAndTime(int likeUses, int totalLikes, Date nextLikeUpdate) {
        getViewState().updateRemainingLikesAndTime(likeUses, totalLikes, nextLikeUpdate);
    }

    /**
     * Sets this presenter as the likes client on every resume, so later counter updates reach this
     * screen.
     */
    public void onResume() {
        mSongsUseCase.onResume();
        mLikesUseCase.setClient(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Checks for null and for an earlier dispose before ending the play-state subscription.
        if (mCompositeDisposable != null && !mCompositeDisposable.isDisposed()) {
            mCompositeDisposable.dispose();
        }
    }
}
