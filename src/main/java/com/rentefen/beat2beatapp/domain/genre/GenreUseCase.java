/*
 * Keeps genre selection state in BehaviorSubjects: all loaded genres, the checked genres, a
 * snapshot of a selection, and two change flags, one read by hasChanges and one exposed as an
 * observable that can be reset on its own. loadGenres fills the full set; getCheckedGenresItems
 * then seeds the checked set from snapshot-or-cache ids; onGenreChecked and deselectAll mutate it
 * and raise both flags. clear pushes empty values into the existing subjects, while clearSubjects
 * replaces the subjects themselves.
 */
package com.rentefen.beat2beatapp.domain.genre;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.data.Repository;
import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;
import com.rentefen.beat2beatapp.presentation.genre.GenreItem;
import com.rentefen.beat2beatapp.presentation.genre.GenreItemFactory;
import com.rentefen.beat2beatapp.utils.CollectionsExt;
import com.rentefen.beat2beatapp.utils.ObjectsUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GenreUseCase {

    /**
     * Values of both change subjects: STATE_INIT until a selection is edited, STATE_CHANGED
     * afterwards.
     */
    private static final int STATE_CHANGED = 1;
    private static final int STATE_INIT = 0;
    private final Repository repository;
    private BehaviorSubject<Set<GenreItem>> genresSubject = BehaviorSubject
            .createDefault(new HashSet<>());
    private BehaviorSubject<Set<GenreItem>> genresChecked = BehaviorSubject
            .createDefault(new HashSet<>());
    private BehaviorSubject<Set<GenreItem>> snapshotSubject = BehaviorSubject
            .createDefault(new HashSet<>());
    private BehaviorSubject<Integer> changesSubject = BehaviorSubject.createDefault(STATE_INIT);
    private BehaviorSubject<Integer> changesSessionSubject = BehaviorSubject.createDefault(
            STATE_INIT);

    public GenreUseCase(Repository repository) {
        this.repository = repository;
    }

    /**
     * Creates new subject instances, so streams subscribed to the old ones keep them and stop
     * receiving updates; clear instead emits into the current subjects.
     */
    public void clearSubjects() {
        genresSubject = BehaviorSubject
                .createDefault(new HashSet<>());
        genresChecked = BehaviorSubject
                .createDefault(new HashSet<>());
        snapshotSubject = BehaviorSubject
                .createDefault(new HashSet<>());
        changesSubject = BehaviorSubject.createDefault(STATE_INIT);
        changesSessionSubject = BehaviorSubject.createDefault(
                STATE_INIT);
    }

    public void createSnapshot(List<GenreItem> genreItems) {
        snapshotSubject.onNext(CollectionsExt.toHashSet(genreItems));
    }

    /**
     * Each loaded list is also stored as the full genre set, which getCheckedGenresItems filters
     * and observableCheckedItems counts.
     */
    public Flowable<List<GenreItem>> loadGenres() {

        return repository
                .getGenres().toFlowable()
                .map(GenreItemFactory.create())
                .doOnNext(genreItems -> genresSubject.onNext(CollectionsExt.toHashSet(genreItems)))
                .subscribeOn(Schedulers.io());
    }

    public Flowable<List<GenreItem>> observeGenres() {
        // Identical consecutive repository values are skipped before mapping, and only lists of
        // two or more items pass the last filter.
        return repository
                .observeGenres()
                .distinctUntilChanged()
                .map(GenreItemFactory.create())
                .map(GenreItemFactory.createWithEmptyHead())
                .filter(ObjectsUtils::nonNullAndNonEmpty)
                .filter(list -> list.size() > 1)
                .subscribeOn(Schedulers.io());
    }

    /**
     * True with two or more checked genres; one or none is not enough.
     */
    public boolean hasValidCountCheckedItems() {
        return genresChecked.getValue().size() >= 2;
    }

    public Set<GenreItem> getCheckedSync() {
        return genresChecked.getValue();
    }

    public boolean hasChanges() {
        return changesSubject.getValue() == STATE_CHANGED;
    }

    public Observable<Boolean> changesSessionObservable() {
        return changesSessionSubject.map(state -> STATE_CHANGED == state);
    }

    public void clearSessionObservable() {
        changesSessionSubject.onNext(STATE_INIT);
    }

    private Flowable<List<UserGenreEntity>> getCachedGenresIds() {
        return repository
                .getCurrentUser().toFlowable()
                .switchMap(userEntity -> repository
                        .getCachedGenresForUser(userEntity.id))
                .subscribeOn(Schedulers.io());
    }

    /**
     * An empty snapshot means ids come from the current user's cached genres; otherwise they are
     * the ids of the genres checked right now, read once.
     */
    private Flowable<List<String>> loadFromSnapshotOrCache(boolean snapshotEmpty) {
        if (snapshotEmpty) {
            return getCachedGenresIds()
                    .flatMapIterable(userGenreEntities -> userGenreEntities)
                    .map(UserGenreEntity::getId)
                    .toList().toFlowable();
        } else {
            return genresChecked
                    .take(1)
                    .toFlowable(BackpressureStrategy.LATEST)
                    .flatMapIterable(genreItems -> genreItems)
                    .map(GenreItem::id)
                    .toList().toFlowable();
        }
    }

    /**
     * Pairs the latest full genre list with an id list chosen once from the snapshot's first
     * value, keeping genres whose id is in that list: genres A, B, C with ids a and c give [A, C].
     * Each result replaces the checked set. The snapshot is read only at subscription, so later
     * createSnapshot calls do not change an active stream.
     */
    public Flowable<List<GenreItem>> getCheckedGenresItems() {
        return Flowable
                .combineLatest(
                        genresSubject
                                .map(ArrayList::new)
                                .toFlowable(BackpressureStrategy.LATEST),
                        snapshotSubject
                                .take(1)
                                .toFlowable(BackpressureStrategy.LATEST)
                                .map(Set::isEmpty)
                                .switchMap(this::loadFromSnapshotOrCache),
                        (list, list1) -> Stream.of(list)
                                .filter(item -> list1.contains(item.id()))
                                .collect(Collectors.toList()))
                .doOnNext(items -> genresChecked.onNext(CollectionsExt.toHashSet(items)));
    }

    /**
     * Toggles membership and returns the new count: with A and B checked, toggling B leaves {A}
     * and returns 1. The same set instance is changed in place and re-emitted, so a set obtained
     * earlier from getCheckedSync changes too.
     */
    public int onGenreChecked(@NonNull GenreItem item) {
        Set<GenreItem> genresCheckedValue = genresChecked.getValue();
        if (genresCheckedValue.contains(item)) {
            genresCheckedValue.remove(item);
        } else {
            genresCheckedValue.add(item);
        }
        genresChecked.onNext(genresCheckedValue);
        changesSubject.onNext(STATE_CHANGED);
        changesSessionSubject.onNext(STATE_CHANGED);

        return genresCheckedValue.size();
    }

    /**
     * Emits true when the full and checked sets have equal size, for example 5 and 5; it compares
     * counts only, not contents.
     */
    public Observable<Boolean> observableCheckedItems() {
        return Observable.combineLatest(
                genresSubject,
                genresChecked,
                (set1, set2) -> set1.size() == set2.size()
        );
    }

    /**
     * Always returns false after emptying the checked set and raising both change flags.
     */
    public boolean deselectAll() {
        Set<GenreItem> genres = genresChecked.getValue();
        genres.clear();
        genresChecked.onNext(genres);
        changesSubject.onNext(STATE_CHANGED);
        changesSessionSubject.onNext(STATE_CHANGED);
        return false;
    }

    public BehaviorSubject<Set<GenreItem>> getGenreCheckedSubject() {
        return genresChecked;
    }

    /**
     * Resets the values without replacing the subjects, so existing subscribers see the reset; the
     * checked set gets a new mutable set because onGenreChecked edits it in place.
     */
    public void clear() {
        changesSubject.onNext(STATE_INIT);
        changesSessionSubject.onNext(STATE_INIT);
        snapshotSubject.onNext(Collections.emptySet());
        genresSubject.onNext(Collections.emptySet());
        genresChecked.onNext(new HashSet<>());
    }

    /**
     * Emits a copy of the snapshot's set as the checked set.
     */
    public void snapshotRestore() {
        genresChecked.onNext(new HashSet<>(snapshotSubject.getValue()));
    }
}
