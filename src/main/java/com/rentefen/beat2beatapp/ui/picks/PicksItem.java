/*
 * Holds one list entry: a user, whether that user can be liked, and how many genres they share.
 * equals and hashCode cover all three fields, so two entries for the same user differ once the
 * flag or the count changes.
 */
package com.rentefen.beat2beatapp.ui.picks;

import com.rentefen.beat2beatapp.data.internal.user.UserEntity;

import java.util.Objects;

public class PicksItem {

    /**
     * Final, but it may be null, which validData reports.
     */
    private final UserEntity userEntity;
    private boolean canBeMarked;
    private int intersectionGenresCount;

    public PicksItem(UserEntity userEntity, boolean canBeMarked, int intersectionGenresCount) {
        this.userEntity = userEntity;
        this.canBeMarked = canBeMarked;
        this.intersectionGenresCount = intersectionGenresCount;
    }

    public UserEntity getUserEntity() {
        return userEntity;
    }

    /**
     * Checks only the user. PicksHolder.bind dereferences it without checking.
     */
    public boolean validData() {
        return userEntity != null;
    }

    public boolean isCanBeMarked() {
        return canBeMarked;
    }

    public void setCanBeMarked(boolean canBeMarked) {
        this.canBeMarked = canBeMarked;
    }

    public int getIntersectionGenresCount() {
        return intersectionGenresCount;
    }

    public void setIntersectionGenresCount(int intersectionGenresCount) {
        this.intersectionGenresCount = intersectionGenresCount;
    }

    /**
     * Compares all three fields. Any change to canBeMarked or the count makes the entries unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof PicksItem)) return false;
        PicksItem picksItem = (PicksItem) o;
        return canBeMarked == picksItem.canBeMarked &&
                intersectionGenresCount == picksItem.intersectionGenresCount &&
                Objects.equals(userEntity, picksItem.userEntity);
    }

    @Override
    public int hashCode() {
        return Objects.hash(userEntity, canBeMarked, intersectionGenresCount);
    }
}
