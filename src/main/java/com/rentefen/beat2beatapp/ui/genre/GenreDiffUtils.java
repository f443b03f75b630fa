package com.rentefen.beat2beatapp.ui.genre;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import com.rentefen.beat2beatapp.presentation.genre.GenreItem;

import java.util.List;
import java.util.Objects;

/**
 * Rows are the same genre when their ids match; their contents match when the title and colour
 * match as well.
 */
class GenreDiffUtils extends DiffUtil.Callback {

  private final List<GenreItem> oldItems;
  private final List<GenreItem> newItems;

  GenreDiffUtils(@NonNull List<GenreItem> oldItems, @NonNull List<GenreItem> newItems) {
    this.oldItems = oldItems;
    this.newItems = newItems;
  }

  @Override public int getOldListSize() {
    return oldItems.size();
  }

  @Override public int getNewListSize() {
    return newItems.size();
  }

  @Override public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
    return Objects.equals(oldItems.get(oldItemPosition).id(), newItems.get(newItemPosition).id());
  }

  @Override public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
    GenreItem oldItem = oldItems.get(oldItemPosition);
    GenreItem newItem = newItems.get(newItemPosition);
    return Objects.equals(oldItem.id(), newItem.id())
        && Objects.equals(oldItem.title(), newItem.title())
        && oldItem.colorType() == newItem.colorType();
  }
}
