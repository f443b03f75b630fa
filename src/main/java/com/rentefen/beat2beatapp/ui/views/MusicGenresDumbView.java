/*
 * Frame that inflates a single text view, fills it from android:text in its XML, and offers
 * setters for strings or string resources plus direct access to the text view.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.rentefen.beat2beatapp.R;

public class MusicGenresDumbView extends FrameLayout {

    private TextView textVew;

    public MusicGenresDumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_music_genres_picker, this);
        CharSequence text;
        // The array is recycled in finally; without android:text the text is null and the view
        // starts empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        try {
            text = array.getText(0);
        } finally {
            array.recycle();
        }
        textVew = findViewById(R.id.music_genre_text);
        textVew.setText(text);
    }

    /**
     * Returns the inner text view itself, so callers can style it or attach listeners beyond what
     * the setters cover.
     */
    public TextView subject() {
        return textVew;
    }

    public void setText(@NonNull String text) {
        textVew.setText(text);
    }

    public void setText(@NonNull @StringRes int resId) {
        textVew.setText(resId);
    }
}
