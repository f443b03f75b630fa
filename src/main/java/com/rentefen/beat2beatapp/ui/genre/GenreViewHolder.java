/*
 * Shows one selectable genre row and forwards taps on the whole row to a listener that the adapter
 * sets at bind time. setChecked switches the background drawable and text colour between a
 * selected look, picked by the item's colour type, and the default look.
 */
package com.rentefen.beat2beatapp.ui.genre;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;

public class GenreViewHolder extends RecyclerView.ViewHolder {

  public static final int TYPE = 1;

  private View rootView;

  private TextView textView;

  public interface OnClickListener {
    void onClick(@NonNull GenreViewHolder holder);
  }

  private OnClickListener onClickListener;

  GenreViewHolder(@NonNull View itemView) {
    super(itemView);
    rootView = itemView.findViewById(R.id.view_genre_dumb_root);
    textView = itemView.findViewById(R.id.view_genre_dumb_text);
    // Wired once here. The real listener is swapped in through setOnClickListener, and taps that
    // come before it is set are dropped by the null check in onClick.
    itemView.setOnClickListener(this::onClick);
  }

  @NonNull public static GenreViewHolder inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    View view = inflater.inflate(R.layout.view_genre_dumb, parent, false);
    return new GenreViewHolder(view);
  }

  public void setGenreText(int res) {
    textView.setText(res);
  }

  public void setGenreText(String text) {
    // Titles are shown in lowercase, using the default locale's rules.
    textView.setText(text.toLowerCase());
  }

  /**
   * When selected, type 1, 2 and 3 give red, blue and violet backgrounds, any other value falls
   * back to red, and the text is white. When unselected, the row uses the default drawable with
   * black text.
   */
  public void setChecked(Context context, boolean state, int type) {
    if (state) {
      switch (type) {
        case (1):
          rootView.setBackgroundResource(R.drawable.genre_red_color);
          textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
          break;
        case (2):
          rootView.setBackgroundResource(R.drawable.genre_blue_color);
          textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
          break;
        case (3):
          rootView.setBackgroundResource(R.drawable.genre_violet_color);
          textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
          break;
        default:
          rootView.setBackgroundResource(R.drawable.genre_red_color);
          textView.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
      }
    } else {
      rootView.setBackgroundResource(R.drawable.genre_default);
      textView.setTextColor(ContextCompat.getColor(context, R.color.black));
    }
  }

  void setOnClickListener(OnClickListener listener) {
    onClickListener = listener;
  }

  private void onClick(@Nullable View view) {
    if (onClickListener != null) {
      onClickListener.onClick(this);
    }
  }
}
