/*
 * Holds a count, a scroll state and a changes flag. equals and hashCode use only count and
 * scrollState, so two states that differ only in hasChanges compare equal.
 */
package com.rentefen.beat2beatapp.presentation.genre;

import com.google.common.base.Objects;

public class ScrollViewState {
    public final int count;
    public final int scrollState;
    public final boolean hasChanges;

    /**
     * Package-private constructor, so only code in this package builds instances.
     */
    ScrollViewState(int count, int scrollState, boolean hasChanges) {
        this.count = count;
        this.scrollState = scrollState;
        this.hasChanges = hasChanges;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScrollViewState)) return false;
        ScrollViewState that = (ScrollViewState) o;
        return count == that.count &&
                scrollState == that.scrollState;
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(count, scrollState);
    }
}
