/*
 * Drives the swipeable match-card screen. On first attach it may show a one-time help dialog, then
 * loads the first page of matches together with the genre map and the current user. Later pages
 * load as cards near the end of the stack. Like, reject and block disable the action buttons and,
 * on success, ask the view to swipe the card right or left; a liked match that comes back accepted
 * is remembered so loadChat can open its chat. The counters filled by getMatches decide when the
 * empty state is shown, while the genre map and the user are fetched once and then reused from
 * fields.
 */
package com.rentefen.beat2beatapp.presentation.matches;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;
import com.rentefen.beat2beatapp.data.internal.matches.MatchEntity;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;
import com.yuyakaido.android.cardstackview.Direction;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

import timber.log.Timber;

@InjectViewState
public class MatchesPresenter extends BasePresenter<MatchesView> {
    /**
     * Page size, passed as the limit argument of each getMatches request.
     */
    private static final int LIMIT = 20;

    /**
     * Holds the subscriptions of user actions (like, reject, block, chat loading) apart from those
     * added through addDisposable; onDestroy clears it, which disposes them but leaves the
     * container usable.
     */
    private final CompositeDisposable actionsCompositeDisposable = new CompositeDisposable();

    @Inject
    MatchesUseCase matchesUseCase;
    @Inject
    Repository repository;

    /**
     * Sum of match items received so far across all pages; compared with totalCount to decide when
     * nothing is left.
     */
    private int currentCount;
    /**
     * Total reported by the first successful page that carried a non-null total; stays 0 until
     * then.
     */
    private int totalCount;
    private Map<String, GenreEntity> genres;
    private UserEntity userEntity;
    /**
     * Last match that came back accepted, kept so the no-argument loadChat can open its chat.
     */
    private MatchEntity succeedMatch;

    public MatchesPresenter(MatchesUseCase matchesUseCase, Repository repository) {
        this.matchesUseCase = matchesUseCase;
        this.repository = repository;
    }

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // The flag is cleared right after showing, so the help dialog appears only on the first
        // launch of this screen.
        if (repository.getFirstMatchesLaunch()) {
            getViewState().showHelpDialog();
            repository.setFirstMatchesLaunch(false);
        }

        pullMatches();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        actionsCompositeDisposable.clear();
    }

    /**
     * Messages by this user are removed and actions are disabled before the request; on success
     * they come back only through onSwipeAnimationEnd, after the card swipes right.
     */
    public void like(MatchEntity match) {
        matchesUseCase.removeMessagesByUser(match.userId);
        getViewState().setActionsEnabled(false);
        addActionDisposable(matchesUseCase.like(match.userId)
                .map(matchEntity -> {
                    // Copies the server result onto the passed card object, so the instance the
                    // view holds carries the chat id and accepted state.
                    match.type = matchEntity.type;
                    match.isAccepted = matchEntity.isAccepted;
                    match.mChatId = matchEntity.mChatId;

                    return match;
                })
                .zipWith(getCurrentUser(), Pair::new)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((pair, throwable) -> {
                    if (throwable == null) {
                        // Only an accepted match triggers the match dialog; the card swipes right
                        // either way.
                        if (pair.first != null && pair.first.isAccepted) {
                            succeedMatch = pair.first;
                            getViewState().showSucceedMatch(pair.first, pair.second);
                        }
                        getViewState().showNextMatch(getAcceptDirection());
                    } else {
                        // On failure the card stays in place and the buttons are re-enabled so the
                        // user can retry.
                        getViewState().setActionsEnabled(true);
                        getViewState().showWarning(throwable);
                    }
                }));
    }

    public void reject(MatchEntity match) {
        matchesUseCase.removeMessagesByUser(match.userId);
        getViewState().setActionsEnabled(false);
        addActionDisposable(matchesUseCase.reject(match.userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((aBoolean, throwable) -> {
                    if (throwable == null) {
                        getViewState().showNextMatch(getRejectDirection());
                    } else {
                        getViewState().setActionsEnabled(true);
                        getViewState().showWarning(throwable);
                    }
                }));
    }

    @SuppressLint("CheckResult")
    public void block(String userId) {
        getViewState().setActionsEnabled(false);
        matchesUseCase.removeMessagesByUser(userId);
        addActionDisposable(repository.blockUserById(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(blocked -> {
                    // A false result leaves the card in place and only re-enables actions, with no
                    // warning.
                    if (blocked) {
                        getViewState().showNextMatch(getRejectDirection());
                    } else {
                        getViewState().setActionsEnabled(true);
                    }
                }, throwable -> {
                    getViewState().setActionsEnabled(true);
                    getViewState().showWarning(throwable);
                }));
    }

    public void onRetryClick() {
        // Zero received items means no page has loaded yet, so the full initial load, including
        // genres and user, is repeated instead of fetching the next page.
        if (currentCount == 0) {
            pullMatches();
        } else {
            pullNextMatches();
        }
    }

    public void onCardAppeared(int position, int viewType, int count) {
        Timber.d("position %s viewType %s adapterCount %s", position, viewType, count);
        // Example with count 20: at position 18, if totalCount is also 20 every match is already
        // in the stack and the empty state is shown, otherwise the loading indicator appears; at
        // position 19, a card of viewType 3 triggers the next page.
        if (position == count - 2) {
            if (totalCount == count) {
                Timber.d("show empty state");
                getViewState().showEmptyState();
            } else {
                Timber.d("show loading");
                getViewState().updateMatchesLoadingState(true);
            }
        } else if (position == count - 1 && viewType == 3) {
            Timber.d("show loading");
            pullNextMatches();
        }
    }

    /**
     * Swipes the card left without a server call, after dropping that user's messages.
     */
    public void onBlocked(String id) {
        matchesUseCase.removeMessagesByUser(id);
        getViewState().setActionsEnabled(false);
        getViewState().showNextMatch(getRejectDirection());
    }

    @NotNull
    private Direction getRejectDirection() {
        return Direction.Left;
    }

    @NotNull
    private Direction getAcceptDirection() {
        return Direction.Right;
    }

    private void pullMatches() {
        getViewState().updateMatchesLoadingState(true);
        // The combiner keeps only the match list; the genre and user sources matter for their side
        // effects, which store the genres and userEntity fields that reloadCards reads below.
        addDisposable(Single.zip(getMatches(), getGenres(), getCurrentUser(), (matchEntities, genres1, userEntity) -> matchEntities)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((matchEntities, throwable) -> {
                    if (throwable == null) {
                        getViewState().updateMatchesLoadingState(false);
                        getViewState().reloadCards(matchEntities, userEntity, genres);
                        // Example: totalCount 45 after pages of 20, 20 and 5 gives currentCount
                        // 45, so the empty state follows the last cards.
                        if (totalCount <= currentCount) {
                            getViewState().showEmptyState();
                        }
                    } else {
                        showLoadingError(throwable);
                    }
                }));
    }

    private void showLoadingError(Throwable throwable) {
        // With no total known yet, a failed load shows the empty state instead of an error with
        // retry.
        if (totalCount == 0) {
            getViewState().showEmptyState();
        } else {
            getViewState().showLoadingError(throwable);
        }
    }

    private void pullNextMatches() {
        getViewState().updateMatchesLoadingState(true);
        addDisposable(getMatches()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((matchEntities, throwable) -> {
                    if (throwable == null) {
                        getViewState().updateMatchesLoadingState(false);
                        getViewState().loadNextCards(matchEntities);
                        if (totalCount <= currentCount) {
                            getViewState().showEmptyState();
                        }
                    } else {
                        showLoadingError(throwable);
                    }
                }));
    }

    private Single<List<MatchEntity>> getMatches() {
        // The offset argument is always 0; each call asks for up to LIMIT items.
        return matchesUseCase.getMatches(0, LIMIT)
                .doOnSuccess(pair -> {
                    // Only the first non-null total is kept; a null total leaves 0, so a later
                    // page can still set it.
                    if (totalCount == 0) {
                        totalCount = pair.first != null ? pair.first : 0;
                    }
                }).map(pair -> pair.second != null ? pair.second : new ArrayList<MatchEntity>())
                .doOnSuccess(matchEntities -> currentCount += matchEntities.size());
    }

    private Single<Map<String, GenreEntity>> getGenres() {
        // Once loaded, the map is reused without another repository call.
        if (genres != null) {
            return Single.just(genres);
        } else {
            // first emits an empty list if the source completes with no items, giving an empty
            // map; for duplicate ids the later entity wins.
            return repository.observeGenres()
                    .first(new ArrayList<>())
                    .map(genreEntities -> {
                        Map<String, GenreEntity> genres = new HashMap<>();

                        for (GenreEntity entity : genreEntities) {
                            genres.put(entity.id, entity);
                        }

                        return genres;
                    })
                    .doOnSuccess(genreMap -> this.genres = genreMap)
                    .subscribeOn(Schedulers.io());
        }
    }

    private Single<UserEntity> getCurrentUser() {
        // Cached after the first successful load, so later likes and dialogs reuse the same user
        // object.
        if (userEntity != null) {
            return Single.just(userEntity);
        } else {
            // Loads the user, then attaches its files as photos and its cached genres as
            // favorites; each step returns the same user, so the chain ends with it filled in, and
            // all of it runs on the io scheduler.
            return repository.getCurrentUser()
                    .flatMap(userEntity -> repository.getAllUserFiles(userEntity.id)
                            .doOnSuccess(userEntity::setPhotos)
                            .map(files -> userEntity))
                    .flatMap(userEntity -> repository.getCachedGenresForUser(userEntity.id)
                            .first(new ArrayList<>())
                            .doOnSuccess(userEntity::setFavoriteGenres)
                            .map(genres -> userEntity))
                            .doOnSuccess(user -> userEntity = user)
                            .subscribeOn(Schedulers.io());
        }
    }

    private void addActionDisposable(Disposable disposable) {
        actionsCompositeDisposable.add(disposable);
    }

    public void putMatchToCache(@NonNull MatchEntity matchEntity) {
        repository.putMatchEntityToCache(matchEntity);
    }

    public void onLiked(MatchEntity matchEntity, boolean userLiked) {
        // Stores the outcome on the card first, so the view sees it when the match dialog or swipe
        // happens.
        matchEntity.isAccepted = userLiked;
        getViewState().setActionsEnabled(false);
        if (userLiked) {
            // The user is needed for the match dialog; if loading it fails, the card swipes left
            // and no dialog appears.
            addDisposable(getCurrentUser()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(userEntity -> {
                        succeedMatch = matchEntity;
                        getViewState().showSucceedMatch(matchEntity, userEntity);
                        getViewState().showNextMatch(getAcceptDirection());
                    }, throwable -> getViewState().showNextMatch(getRejectDirection())));
        } else {
            getViewState().showNextMatch(getRejectDirection());
        }
    }

    /**
     * Counterpart of setActionsEnabled(false) in the action methods: the buttons come back once
     * the swipe animation ends.
     */
    public void onSwipeAnimationEnd() {
        getViewState().setActionsEnabled(true);
    }

    public void loadChat() {
        // Does nothing until a like has produced an accepted match.
        if (succeedMatch == null) return;
        loadChat(succeedMatch.mChatId);
    }

    public void loadChat(String chatId) {
        // doOnError stops the chat loading state before the error consumer shows the warning; a
        // successful load hands the chat straight to the view.
        actionsCompositeDisposable.add(matchesUseCase.getChatById(chatId)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> getViewState().stopChatLoading())
                .subscribe(chatEntity ->
                        getViewState().beginChatWithMatch(chatEntity),
                        throwable -> getViewState().showWarning(throwable)
                ));
    }
}
