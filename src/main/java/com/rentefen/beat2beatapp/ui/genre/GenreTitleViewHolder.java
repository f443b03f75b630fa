/*
 * Builds the header row at the top of the genre list. The constructor inflates its layout and sets
 * the fixed title text once, so the adapter never binds anything to it.
 */
package com.rentefen.beat2beatapp.ui.genre;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;

public class GenreTitleViewHolder extends RecyclerView.ViewHolder {

  /**
   * Matches position 0 in GenreAdapter.getItemViewType.
   */
  public static final int TYPE = 0;

  private TextView textView;

  GenreTitleViewHolder(@NonNull View itemView) {
    super(itemView);
    textView = itemView.findViewById(R.id.view_genre_title_text);
    textView.setText(R.string.genre_title);
  }

  @NonNull
  public static GenreTitleViewHolder inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.view_genre_title_dumb, parent, false);
    return new GenreTitleViewHolder(view);
  }
}
