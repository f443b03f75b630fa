/*
 * Holds the search settings a user edits (distance, genders to search for and an age range), built
 * from a stored UserEntity, and compares them so the presenter can tell whether the screen differs
 * from what was loaded.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.annimon.stream.Collectors;
import com.annimon.stream.Stream;
import com.rentefen.beat2beatapp.data.internal.user.UserEntity;
import com.rentefen.beat2beatapp.domain.auth.Gender;
import com.google.common.base.Objects;

import io.reactivex.annotations.NonNull;

import java.util.Collections;
import java.util.List;

public class SettingsEditItem {

    private int distance;
    private List<Gender> searchGenders;
    private int minAge;
    private int maxAge;

    SettingsEditItem(final int distance, final List<Gender> searchGenders, final int minAge, final int maxAge) {
        this.distance = distance;
        this.searchGenders = searchGenders;
        this.minAge = minAge;
        this.maxAge = maxAge;
    }

    static SettingsEditItem mapper(@NonNull final UserEntity userEntity) {

        // Each stored gender string is upper-cased and passed to Gender.valueOf, so "male" becomes
        // MALE, and a string with no matching constant throws IllegalArgumentException.
        List<Gender> genderList = Stream.of(userEntity.searchGender)
                .map(String::toUpperCase)
                .map(Gender::valueOf)
                .collect(Collectors.toList());

        return new SettingsEditItem(
                userEntity.searchDistance,
                genderList,
                userEntity.searchMinAge,
                userEntity.searchMaxAge);
    }

    public List<Gender> getSearchGenders() {
        return searchGenders;
    }

    public int getDistance() {
        return distance;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public int getMinAge() {
        return minAge;
    }

    @Override
    public boolean equals(final Object object) {
        if (this == object) return true;
        if (!(object instanceof SettingsEditItem)) return false;
        final SettingsEditItem that = (SettingsEditItem) object;

        // Gender lists are compared ignoring order: the sizes must match, then both lists are
        // sorted in place and compared element by element, so [FEMALE, MALE] equals [MALE,
        // FEMALE]; the sort changes both objects' lists, so those lists must be mutable.
        if (this.searchGenders.size() != that.searchGenders.size())
            return false;

        Collections.sort(this.searchGenders);
        Collections.sort(that.searchGenders);

        for (int index = 0; index < this.searchGenders.size(); index++)
            if (!this.searchGenders.get(index).equals(that.searchGenders.get(index)))
                return false;

        return distance == that.distance &&
                minAge == that.minAge &&
                maxAge == that.maxAge;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(
                distance,
                searchGenders,
                minAge,
                maxAge);
    }
}
