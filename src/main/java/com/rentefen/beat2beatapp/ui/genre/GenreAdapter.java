/*
 * Backs the genre list. Row type comes from position alone: a title at index 0, a spacer at the
 * last index, and genres in between, so each list passed in needs a placeholder item at both ends.
 * selection holds the checked GenreItems and decides how onBindViewHolder colours each genre row.
 * A tap toggles the item in selection, redraws that row and only then calls the listener, so the
 * presenter sees the updated state. swapData diffs new lists in, while the deselect, check-all and
 * setChecked methods change only selection and redraw every row.
 */
package com.rentefen.beat2beatapp.ui.genre;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.presentation.genre.GenreItem;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class GenreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private final List<GenreItem> items;

  private final OnItemClickListener clickListener;

  /**
   * Membership relies on GenreItem's equals and hashCode, not on row position.
   */
  private final Set<GenreItem> selection;

  private final boolean isEditMode;

  interface OnItemClickListener {

    void onItemClicked(@NonNull GenreItem item);
  }

  @NonNull @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    switch (viewType) {
      case GenreViewHolder.TYPE:
        return GenreViewHolder.inflate(LayoutInflater.from(parent.getContext()), parent);
      case GenreEmptyViewHolder.TYPE:
        return GenreEmptyViewHolder.inflate(LayoutInflater.from(parent.getContext()), parent,
            isEditMode);
      case GenreTitleViewHolder.TYPE:
        return GenreTitleViewHolder.inflate(LayoutInflater.from(parent.getContext()), parent);
      default:
        // Only the three types that getItemViewType returns can reach this point.
        throw new RuntimeException("Invalid View Type");
    }
  }

  GenreAdapter(@NonNull OnItemClickListener listener, boolean isEditMode) {
    items = new ArrayList<>();
    selection = new HashSet<>();
    clickListener = listener;
    this.isEditMode = isEditMode;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Title and spacer rows need no binding; a genre row gets its click listener attached again on
    // every bind.
    switch (holder.getItemViewType()) {
      case GenreViewHolder.TYPE:
        GenreViewHolder genreItemViewHolder = (GenreViewHolder) holder;
        GenreItem genreItem = items.get(position);
        genreItemViewHolder.setGenreText(genreItem.title());
        boolean checked = selection.contains(genreItem);
        genreItemViewHolder.setChecked(genreItemViewHolder.itemView.getContext(),
            checked, genreItem.colorType());
        genreItemViewHolder.setOnClickListener(this::onItemClickListener);
        break;
    }
  }

  /**
   * Example: with 5 items, position 0 is the title, 4 is the spacer and 1 to 3 are genres. With a
   * single item, position 0 is the title, because that test comes first.
   */
  @Override public int getItemViewType(int position) {
    if (position == 0) {
      return GenreTitleViewHolder.TYPE;
    } else if (position == getItemCount() - 1) {
      return GenreEmptyViewHolder.TYPE;
    }

    return GenreViewHolder.TYPE;
  }

  @Override public int getItemCount() {
    return this.items.size();
  }

  void swapData(@NonNull List<GenreItem> items) {
    // The diff is computed against the old contents before they are replaced, then dispatched so
    // that only changed rows update.
    DiffUtil.DiffResult result = DiffUtil.calculateDiff(new GenreDiffUtils(this.items, items));
    this.items.clear();
    this.items.addAll(items);
    result.dispatchUpdatesTo(this);
  }

  void clear() {
    items.clear();
    notifyDataSetChanged();
  }

  private void onItemClickListener(@NonNull RecyclerView.ViewHolder holder) {
    int i = holder.getAdapterPosition();
    // NO_POSITION means the row is no longer tied to a data position, so the tap is ignored.
    if (i == RecyclerView.NO_POSITION) {
      return;
    }
    GenreItem item = items.get(i);
    int position = -1;
    if (item != null) {
      position = items.indexOf(item);
    }

    if (selection.contains(item)) {
      selection.remove(item);
    } else {
      selection.add(item);
    }

    if (position > -1) {
      notifyItemChanged(position);
    }

    clickListener.onItemClicked(item);
  }

  void checkedAll() {
    // The first (title) and last (spacer) rows are not selectable genres
    if (selection.size() == items.size() - 2) {
      selection.clear();
    } else {
      selection.addAll(items.subList(1, items.size() - 1));
    }

    notifyDataSetChanged();
  }

  void deselectAll() {
    selection.clear();
    notifyDataSetChanged();
  }

  /**
   * Adds to the current selection instead of replacing it.
   */
  public void setChecked(List<GenreItem> items) {
    selection.addAll(items);
    notifyDataSetChanged();
  }
}
