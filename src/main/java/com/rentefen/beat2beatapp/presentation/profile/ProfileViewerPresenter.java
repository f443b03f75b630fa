/*
 * Turns like and block taps on a viewed profile into asynchronous use-case and repository calls
 * and reports the outcome to the view state. Each handler composes its stream with a transformer
 * from BasePresenter and moves results to the Android main thread. It then sends either a success
 * call or renderError to getViewState.
 */
package com.rentefen.beat2beatapp.presentation.profile;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.domain.likes.LikesUseCase;
import com.rentefen.beat2beatapp.domain.matches.MatchesUseCase;
import com.rentefen.beat2beatapp.domain.picks.TopPicksUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;

@InjectViewState
public class ProfileViewerPresenter extends BasePresenter<ProfileViewerView> {

    private final Repository repository;
    private final TopPicksUseCase topPicksUseCase;
    private final MatchesUseCase matchesUseCase;
    private final LikesUseCase likesUserCase;

    public ProfileViewerPresenter(@NonNull Repository repository,
                                  @NonNull TopPicksUseCase topPicksUseCase,
                                  @NonNull MatchesUseCase matchesUseCase,
                                  @NonNull LikesUseCase likesUserCase) {
        this.repository = repository;
        this.topPicksUseCase = topPicksUseCase;
        this.matchesUseCase = matchesUseCase;
        this.likesUserCase = likesUserCase;
    }

    /**
     * The Disposable returned by subscribe is not kept, hence the suppressed lint check.
     */
    @SuppressLint("CheckResult")
    public void onLikeFromPicksClicked(String userId) {
        topPicksUseCase.markAsLiked(userId)
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The view hears of the like before the like quota is updated from result; an
                    // exception thrown in either step is passed on to renderError.
                    getViewState().onLikeSuccess(userId, result);
                    likesUserCase.update(result.getLikeUses(), result.getNextLikeDate());
                }, getViewState()::renderError);
    }

    @SuppressLint("CheckResult")
    public void onLikeFromMatchesClicked(String userId) {
        // Unlike the picks path, a match like yields a MatchEntity, which selects the other
        // onLikeSuccess overload, and does not touch the like quota.
        matchesUseCase.like(userId)
                .compose(bindUntilDestroySingle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(entity -> getViewState().onLikeSuccess(userId, entity),
                        getViewState()::renderError);
    }

    @SuppressLint("CheckResult")
    public void onBlockClicked(String userId, String chatId) {
        // This is called before the block request is even built, so it is made whatever the
        // block's outcome. A null chatId blocks by id only; otherwise the conversation is deleted
        // along with the block.
        matchesUseCase.removeMessagesByUser(userId);
        (chatId == null ? repository.blockUserById(userId) : repository.blockUserAndDeleteConversation(userId, chatId))
                .toFlowable()
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(successfulBlock -> {
                    // A false result is dropped silently: the view gets neither onBlockSuccess nor
                    // an error.
                    if (successfulBlock) getViewState().onBlockSuccess(userId);
                }, getViewState()::renderError);
    }
}
