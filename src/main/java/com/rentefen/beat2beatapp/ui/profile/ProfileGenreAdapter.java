/*
 * Shows genre names in a RecyclerView from a list copied once at construction. No shown method
 * changes that list afterward, so the rows are fixed for the adapter's life.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.data.internal.genre.GenreEntity;

import java.util.ArrayList;
import java.util.List;

public class ProfileGenreAdapter extends RecyclerView.Adapter<ProfileGenreViewHolder> {

    private final List<GenreEntity> items = new ArrayList<>();

    ProfileGenreAdapter(@NonNull List<GenreEntity> genres) {
        // Copies the entries, so later changes to the caller's list do not show here.
        items.addAll(genres);
    }

    @NonNull
    @Override
    public ProfileGenreViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return ProfileGenreViewHolder.inflate(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileGenreViewHolder holder, int position) {
        // Only the genre name is used, and the holder lowercases it.
        holder.setGenreText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
