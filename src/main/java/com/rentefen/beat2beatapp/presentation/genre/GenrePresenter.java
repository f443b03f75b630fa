/*
 * Drives the genre selection screen. On first view attach it subscribes to the scroll state, the
 * genre list, the checked genres and a checked-count flag from GenreUseCase, all bound to the
 * presenter's lifetime and delivered on the main thread. Click and scroll handlers then update
 * GenreUseCase and push button, counter and navigation commands to the view state. In edit mode
 * the checked genres are snapshotted on load and restored by onBackpressed; otherwise the use case
 * subjects are cleared and the genres are loaded afresh.
 */
package com.rentefen.beat2beatapp.presentation.genre;

import android.annotation.SuppressLint;

import com.arellomobile.mvp.InjectViewState;
import com.rentefen.beat2beatapp.domain.genre.GenreUseCase;
import com.rentefen.beat2beatapp.presentation.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.Set;

@InjectViewState
public class GenrePresenter extends BasePresenter<GenreView> {

    /**
     * Starts at 0, so the view receives an initial scroll state as soon as the subscription is
     * made.
     */
    private final BehaviorSubject<Integer> scrollingUpSubject = BehaviorSubject.createDefault(0);
    private final Set<GenreItem> selectionAfterScrollState = new HashSet<>();
    /**
     * Holds the last value passed to onGenreScrolled; onGenreClicked checks it against 1, and
     * resetGenreSelectionState puts it back to 0.
     */
    private int scrollState = 0;
    private int selectedItemsCount;
    @NonNull
    private final GenreUseCase genreUseCase;
    private boolean isEditMode;

    public GenrePresenter(@NonNull GenreUseCase genreUseCase, boolean isEditMode) {
        this.genreUseCase = genreUseCase;
        this.isEditMode = isEditMode;
    }

    @Override
    @SuppressLint("CheckResult")
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        // distinctUntilChanged drops repeated states, so scroll events that keep the same state do
        // not re-render.
        scrollingUpSubject
                .compose(bindUntilDestroyObservable())
                .distinctUntilChanged()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        state -> getViewState().renderScrollState(state),
                        Functions.emptyConsumer()
                );

        genreUseCase.observeGenres()
                .distinctUntilChanged()
                .observeOn(Schedulers.computation())
                .compose(bindUntilDestroy())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        getViewState()::renderView,
                        getViewState()::renderError
                );

        if (isEditMode) {
            // The snapshot is taken from the checked genres before they are rendered, which gives
            // onBackpressed a state to restore.
            genreUseCase.getCheckedGenresItems()
                    .compose(bindUntilDestroy())
                    .doOnNext(genreUseCase::createSnapshot)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            checkedGenres -> getViewState().renderCheckedOnEditMode(checkedGenres),
                            e -> getViewState().renderError(e)
                    );
        } else {
            // clearSubjects runs before loadGenres; the values loadGenres emits are ignored, and
            // only its errors reach the view.
            genreUseCase.clearSubjects();
            genreUseCase
                    .loadGenres()
                    .compose(bindUntilDestroy())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            Functions.emptyConsumer(),
                            getViewState()::renderError
                    );
        }

        genreUseCase.observableCheckedItems()
                .compose(bindUntilDestroyObservable())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        getViewState()::onCheckedItemsCountEqualsTotal,
                        getViewState()::renderError
                );

    }

    /**
     * Обрабатывает клики на ячейки списка
     *
     * @param item текущий клик на ячейку. Кликнутая ячейка
     */
    public void onGenreClicked(GenreItem item) {
        genreUseCase.onGenreChecked(item);
        /* handle selected pill visibility */
        selectedItemsCount = genreUseCase.getCheckedSync().size();
        getViewState().handleSelectedItems(selectedItemsCount);

        // The button needs at least 2 checked genres, and the view is told only when that holds or
        // scrollState is 1. For example, 1 checked genre with scrollState 1 hides the button,
        // while with scrollState 0 nothing is sent.
        boolean itemSelected = genreUseCase.getCheckedSync().size() >= 2;

        /* handle button visibility */
        if (itemSelected || scrollState == 1) {
            getViewState().buttonVisibility(itemSelected);
        }
    }

    /**
     * Deselects all genres
     */
    public void onDeselectAllClicked() {
        // Scroll tracking is reset before deselecting, and the counter is then forced to 0 without
        // re-reading the use case.
        resetGenreSelectionState();
        // The boolean from deselectAll is forwarded unchanged to the view.
        boolean notEmptyCollection = genreUseCase.deselectAll();
        getViewState().onDeselectAllComplete(notEmptyCollection);
        selectedItemsCount = 0;
        getViewState().handleSelectedItems(selectedItemsCount);
    }

    public void onGenreScrolled(int newState) {
        scrollState = newState;

        // State 2 clears the post-scroll selection set and hides the button unconditionally.
        if (newState == 2) {
            selectionAfterScrollState.clear();
            getViewState().buttonVisibility(false);
        } else {
            if (genreUseCase.hasValidCountCheckedItems()) {
                // blockingFirst waits on the calling thread until changesSessionObservable emits,
                // and it is reached only when hasValidCountCheckedItems holds.
                getViewState().buttonVisibility(genreUseCase.changesSessionObservable().blockingFirst());
            }
        }
        // The subject feeds the renderScrollState subscription set up in onFirstViewAttach.
        scrollingUpSubject.onNext(newState);
    }

    public void onApplyChangesClicked() {
        getViewState().onUserUpdateSuccess();
    }

    private void resetGenreSelectionState() {
        selectionAfterScrollState.clear();
        scrollState = 0;
    }

    @SuppressLint("CheckResult")
    public void onNextButtonClicked() {
        getViewState().openMusicMattesScreen();
    }

    public void onBackpressed() {
        // Only edit mode rolls back to the snapshot taken in onFirstViewAttach and clears the
        // session changes; otherwise a back press does nothing here.
        if(isEditMode) {
            genreUseCase.snapshotRestore();
            genreUseCase.clearSessionObservable();
        }

    }

}
