/*
 * Shows a list of picks as RecyclerView rows and gives each new holder the like and user-click
 * listeners passed to the constructor. swapData compares the new list with the current one using
 * TopPicksDiffUtilCallback and sends only the changes. The Bundle from that callback's
 * getChangePayload comes back into the payload bind, which toggles just the like button.
 * setLikeButtonVisibility and updateGenresForCurrentUser change shared state and redraw every row,
 * while removeItem drops a single row by user id.
 */
package com.rentefen.beat2beatapp.ui.picks;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.data.internal.user.UserGenreEntity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TopPicksAdapter extends RecyclerView.Adapter<PicksHolder> {

    private final List<PicksItem> items = new ArrayList<>();
    private PicksHolder.MarkUserAsLikedListener markUserAsLikedListener;
    private PicksHolder.OnUserClickListener onUserClickListener;

    /**
     * A private copy of the genres last passed to updateGenresForCurrentUser, refilled in place
     * each time.
     */
    private List<UserGenreEntity> currentUserGenres = new ArrayList<>();

    TopPicksAdapter(PicksHolder.MarkUserAsLikedListener markUserAsLikedListener, PicksHolder.OnUserClickListener onUserClickListener) {
        this.markUserAsLikedListener = markUserAsLikedListener;
        this.onUserClickListener = onUserClickListener;
    }

    @NonNull
    @Override
    public PicksHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PicksHolder holder = PicksHolder.inflate(LayoutInflater.from(parent.getContext()), parent);
        holder.setMarkUserAsLikedListener(markUserAsLikedListener);
        holder.setOnUserClickListener(onUserClickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull PicksHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public void onBindViewHolder(@NotNull PicksHolder holder, int position, @NotNull List<Object> payloads) {
        // An empty payload list means a full bind, which the base class routes to the two-argument
        // onBindViewHolder.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
            return;
        } else {
            // Only the first payload is read, and it must be the Bundle built by
            // TopPicksDiffUtilCallback.getChangePayload.
            Bundle bundle = (Bundle) payloads.get(0);
            // A non-empty bundle means only canBeMarked changed, so just the button is updated
            // (true if the key is absent). An empty bundle, as when only the update date differs,
            // falls back to a full bind.
            if (bundle.size() != 0) {
                holder.setLikeButtonVisiblity(bundle.getBoolean("like_icon", true));
            } else {
                super.onBindViewHolder(holder, position, payloads);
            }
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void swapData(@NonNull List<PicksItem> newData) {
        // The callback keeps a reference to items, not a copy, so the diff must run before items
        // is cleared.
        TopPicksDiffUtilCallback topPicksDiffUtilCallback = new TopPicksDiffUtilCallback(newData, items);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(topPicksDiffUtilCallback);
        items.clear();
        items.addAll(newData);
        // Updates go out only after items holds the new data, so rebinding reads the new rows.
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Changes each item in place and redraws everything, so the diff payload path is not used
     * here.
     */
    void setLikeButtonVisibility(boolean visibility) {
        for (PicksItem picksItem : items) {
            picksItem.setCanBeMarked(visibility);
        }
        notifyDataSetChanged();
    }


    void updateGenresForCurrentUser(List<UserGenreEntity> userGenres) {
        this.currentUserGenres.clear();
        this.currentUserGenres.addAll(userGenres);
        notifyDataSetChanged();
    }

    void removeItem(String userId) {
        int indexOfItemToRemove = -1;

        Iterator<PicksItem> iterator = items.iterator();

        while (iterator.hasNext()) {
            PicksItem item = iterator.next();
            if (item.getUserEntity().id.equals(userId)) {
                // The index is taken before iterator.remove, while the item is still in the list.
                // Only the first matching user is removed, and if none matches nothing is
                // notified.
                indexOfItemToRemove = items.indexOf(item);
                iterator.remove();
                break;
            }
        }

        if (indexOfItemToRemove != -1) {
            notifyItemRemoved(indexOfItemToRemove);
        }
    }

}
