/*
 * Builds the spacer row at the end of the genre list, sizing its inner empty view so the last
 * genres can scroll clear of the bottom controls. The height is fixed once, at inflation, from the
 * edit-mode flag and the device's navigation bar.
 */
package com.rentefen.beat2beatapp.ui.genre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.Dimens;
import com.google.android.flexbox.FlexboxLayoutManager;

public class GenreEmptyViewHolder extends RecyclerView.ViewHolder {

  static final int TYPE = 2;

  private static final int BOTTOM_OFFSET_DP = 32;

  private static final int BUTTON_HEIGHT_DP = 56;

  private static final int BOTTOM_LAST_ROW_OFFSET_DP = 20;

  private GenreEmptyViewHolder(@NonNull View itemView) {
    super(itemView);
  }

  @NonNull
  public static GenreEmptyViewHolder inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent, boolean isEditMode) {
    View view = inflater.inflate(R.layout.view_genre_empty_dumb, parent, false);

    Context context = parent.getContext();
    View emptyView = view.findViewById(R.id.empty_space);
    FlexboxLayoutManager.LayoutParams lp =
        (FlexboxLayoutManager.LayoutParams) emptyView.getLayoutParams();
    boolean hasBottomNavigation = Dimens.hasScreenBottomNavigations(context);

    // Example with a bar height of 48: edit mode gives 48 + toDp(32), and normal mode also adds
    // toDp(20) and toDp(56) to make room for the bottom button.
    if (hasBottomNavigation) {
      if (isEditMode) {
        lp.height = Dimens.getBottomNavigationHeight(context) + Dimens.toDp(BOTTOM_OFFSET_DP);
      } else {
        lp.height = Dimens.getBottomNavigationHeight(context) + Dimens.toDp(BOTTOM_OFFSET_DP)
            + Dimens.toDp(BOTTOM_LAST_ROW_OFFSET_DP) + Dimens.toDp(BUTTON_HEIGHT_DP);
      }
    } else {
      // Without a detected bar, edit mode uses only toDp(32), while normal mode keeps the same sum
      // as the branch above.
      if (isEditMode) {
        lp.height = Dimens.toDp(BOTTOM_OFFSET_DP);
      } else {
        lp.height = Dimens.getBottomNavigationHeight(context) + Dimens.toDp(BOTTOM_OFFSET_DP)
            + Dimens.toDp(BOTTOM_LAST_ROW_OFFSET_DP) + Dimens.toDp(BUTTON_HEIGHT_DP);
      }
    }
    emptyView.setLayoutParams(lp);
    return new GenreEmptyViewHolder(view);
  }
}
