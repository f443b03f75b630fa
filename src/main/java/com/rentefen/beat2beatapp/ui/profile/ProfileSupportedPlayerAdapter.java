/*
 * RecyclerView adapter that lists supported players as title rows and player rows held in one
 * list. getItemViewType maps Title items to 0 and every other item to 1. onCreateViewHolder and
 * onBindViewHolder switch on the same two numbers and cast the item to Title or Row. swap replaces
 * the whole content and redraws.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.presentation.profile.ProfileSupportedPlayerItem;

import java.util.ArrayList;
import java.util.List;

public class ProfileSupportedPlayerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final List<ProfileSupportedPlayerItem> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup viewGroup, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        // Only 0 and 1 come from getItemViewType, so the default branch throws only if the two
        // switches fall out of step.
        switch (viewType) {
            case 0: {
                return ProfileSupportedPlayerTitleViewHolder.inflate(inflater, viewGroup);
            }
            case 1: {
                return ProfileSupportedPlayerViewHolder.inflate(inflater, viewGroup);
            }
            default:
                throw new RuntimeException("ProfileSupportedPlayerAdapter - unsupported viewType");
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final int viewType = holder.getItemViewType();
        switch (viewType) {
            case 0: {
                ProfileSupportedPlayerTitleViewHolder h = (ProfileSupportedPlayerTitleViewHolder) holder;
                h.bind((ProfileSupportedPlayerItem.Title) items.get(position));
                break;
            }
            case 1: {
                final ProfileSupportedPlayerViewHolder h = (ProfileSupportedPlayerViewHolder) holder;
                // Every item that is not a Title is cast to Row here, so the list must hold only
                // those two kinds.
                final ProfileSupportedPlayerItem.Row row = (ProfileSupportedPlayerItem.Row) items.get(position);
                h.bindUrl(row.getUrl());
                h.bindTitle(row.getTitle());
                h.bindDrawable(row.getDrawable());
                break;
            }
        }
    }

    @Override
    public int getItemViewType(final int position) {
        // The type is decided from the item's class, so the order of titles and rows in the list
        // is the order shown.
        if (items.get(position) instanceof ProfileSupportedPlayerItem.Title) {
            return 0;
        }
        return 1;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void swap(@NonNull final List<ProfileSupportedPlayerItem> newItems) {
        // The new items are copied into the adapter's own list, so later changes to newItems do
        // not reach the adapter; notifyDataSetChanged then rebinds every row.
        this.items.clear();
        this.items.addAll(newItems);
        notifyDataSetChanged();
    }
}
