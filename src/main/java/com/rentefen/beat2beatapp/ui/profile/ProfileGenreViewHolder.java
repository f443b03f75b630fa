/*
 * Holds one genre label row, built from its layout by inflate. It shows the text in lower case and
 * passes row clicks to an optional OnClickListener.
 */
package com.rentefen.beat2beatapp.ui.profile;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;

public class ProfileGenreViewHolder extends RecyclerView.ViewHolder {

    public static final int TYPE = 1;

    private TextView textView;
    private OnClickListener onClickListener;

    public interface OnClickListener {
        void onClick(@NonNull ProfileGenreViewHolder holder);
    }

    @NonNull
    public static ProfileGenreViewHolder inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.view_profile_genre_dumb, parent, false);
        return new ProfileGenreViewHolder(view);
    }

    ProfileGenreViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.view_genre_dumb_text);
        // The click handler is attached once, and the listener is looked up at click time, so
        // clicks do nothing while it is null.
        itemView.setOnClickListener(this::onClick);
    }

    public void setGenreText(@NonNull String text) {
        // toLowerCase() uses the device's default locale, so the result can differ by locale.
        textView.setText(text.toLowerCase());
    }

    private void onClick(@Nullable View view) {
        if (onClickListener != null) {
            onClickListener.onClick(this);
        }
    }
}
