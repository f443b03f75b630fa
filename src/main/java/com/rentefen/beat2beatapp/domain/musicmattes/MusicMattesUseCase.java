/*
 * Holds the search filters for distance, age range and genders as BehaviorSubjects and combines
 * them into a Search stream. Each setter pushes a new value, and searchObservable emits a fresh
 * Search whenever any filter changes. All subjects start with defaults, so a new subscriber gets a
 * Search at once. clearChanges swaps in an empty gender subject.
 */
package com.rentefen.beat2beatapp.domain.musicmattes;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.rentefen.beat2beatapp.domain.auth.Search;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MusicMattesUseCase {

    /**
     * Defaults for the subjects: distance starts at MAX_DISTANCE and the age range at
     * MIN_AGE..MAX_AGE.
     */
    public static int MAX_AGE = 45;
    public static int MIN_AGE = 16;
    public static int MIN_DISTANCE = 10;
    public static int MAX_DISTANCE = 201;

    public static class State {
        public final int distance;
        public final int minAge;
        public final int maxAge;
        public final Set<Gender> gender;

        public State(int distance, int minAge, int maxAge, Set<Gender> gender) {
            this.distance = distance;
            this.minAge = minAge;
            this.maxAge = maxAge;
            this.gender = gender;
        }
    }

    private BehaviorSubject<Set<Gender>> gendersSubject = BehaviorSubject.createDefault(new HashSet<>());
    private final BehaviorSubject<Integer> distanceSubject = BehaviorSubject.createDefault(MAX_DISTANCE);
    private final BehaviorSubject<Integer> minAgeSubject = BehaviorSubject.createDefault(MIN_AGE);
    private final BehaviorSubject<Integer> maxAgeSubject = BehaviorSubject.createDefault(MAX_AGE);

    public void onDistanceChanged(int newDistance) {
        distanceSubject.onNext(newDistance);
    }

    /**
     * Two separate emissions, so combined streams see an in-between state. Going from 16..20 to
     * 30..40 first emits min 30 with max 20.
     */
    public void onAgeRangeChanged(int lowValue, int highValue) {
        minAgeSubject.onNext(lowValue);
        maxAgeSubject.onNext(highValue);
    }

    public Observable<Integer> getMinAgeSubject(){
        return minAgeSubject;
    }

    public Observable<Integer> getMaxAgeSubject(){
        return maxAgeSubject;
    }

    // The maximum distance is reported as 0 (no distance limit)
    public Observable<Integer> getDistanceSubject(){
        return distanceSubject.map(dist -> dist == MAX_DISTANCE ? 0 : dist);
    }

    public void setInitialGenders(Set<Gender> genders) {
        gendersSubject.onNext(genders);
    }

    public void onGenderCheckboxChanged(Gender gender, boolean isChecked) {
        // The stored set is changed in place and the same instance is emitted again.
        Set<Gender> genders = gendersSubject.getValue();
        if (!isChecked) genders.remove(gender);
        else genders.add(gender);

        // At least one gender is always kept: unchecking the only selected gender selects its
        // opposite.
        if (genders.isEmpty()) genders.add(Gender.opposite(gender));

        gendersSubject.onNext(genders);
    }

    public Observable<Set<Gender>> getSearchGenders() {
        return gendersSubject;
    }

    public Flowable<Search> searchObservable() {
        // Uses the raw distance, so the search gets 201 rather than the 0 shown by
        // getDistanceSubject. Values that arrive when downstream cannot keep up are dropped.
        return Observable.combineLatest(
                distanceSubject,
                gendersSubject,
                minAgeSubject,
                maxAgeSubject,
                (dist, genders, minAge, maxAge) -> {
                    // Gender values are lowercased for the Search request.
                    List<String> genderList = Stream.of(genders)
                            .map(gender -> gender.getValue().toLowerCase())
                            .collect(Collectors.toList());
                    return new Search(
                            dist,
                            genderList,
                            minAge,
                            maxAge
                    );
                }
        ).toFlowable(BackpressureStrategy.DROP);
    }

    /**
     * Observers that already subscribed keep the old subject's last value; they must fetch
     * getSearchGenders or searchObservable again to see the new subject.
     */
    public void clearChanges() {
       gendersSubject.onComplete();
       gendersSubject = BehaviorSubject.createDefault(new HashSet<Gender>());
    }
}
