/*
 * Tells DiffUtil how two lists of picks differ. Rows are the same item when their user ids match.
 * Contents are compared by canBeMarked and update date. The change payload is a Bundle that
 * TopPicksAdapter reads in its payload bind.
 */
package com.rentefen.beat2beatapp.ui.picks;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class TopPicksDiffUtilCallback extends DiffUtil.Callback {

    private final List<PicksItem> mNewData;
    private final List<PicksItem> mOldData;

    TopPicksDiffUtilCallback(@NonNull List<PicksItem> newData, @NonNull List<PicksItem> oldData) {
        mNewData = newData;
        mOldData = oldData;
    }

    @Override
    public int getOldListSize() {
        return mOldData.size();
    }

    @Override
    public int getNewListSize() {
        return mNewData.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Identity rests only on the user id, so the same user with new data counts as a change
        // rather than a move or a remove plus an insert.
        return mOldData.get(oldItemPosition).getUserEntity().id.equals(mNewData.get(newItemPosition).getUserEntity().id);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // If either update date is null, the dates count as unequal, so the row is reported as
        // changed unless both positions hold the same instance.
        boolean areUpdateDatesEquals = false;
        if (mOldData.get(oldItemPosition).getUserEntity().updateDate != null && mNewData.get(newItemPosition).getUserEntity().updateDate != null) {
            areUpdateDatesEquals = mOldData.get(oldItemPosition).getUserEntity().updateDate.equals(mNewData.get(newItemPosition).getUserEntity().updateDate);
        }

        // Content counts as equal when canBeMarked and the update dates are both the same, or when
        // it is the same instance.
        return (mOldData.get(oldItemPosition).isCanBeMarked() == mNewData.get(newItemPosition).isCanBeMarked() && areUpdateDatesEquals) || mOldData.get(oldItemPosition) == mNewData.get(newItemPosition);
    }

    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {
        PicksItem oldItem = mOldData.get(oldItemPosition);
        PicksItem newItem = mNewData.get(newItemPosition);
        // A bundle is always returned. It is empty when canBeMarked did not change, and the
        // adapter then does a full bind. Example: old true, new false puts like_icon=false.
        Bundle bundle = new Bundle();
        if (oldItem.isCanBeMarked() != newItem.isCanBeMarked()) {
            bundle.putBoolean("like_icon", newItem.isCanBeMarked());
        }
        return bundle;
    }
}
