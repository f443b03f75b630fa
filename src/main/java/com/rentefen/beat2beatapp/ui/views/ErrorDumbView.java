/*
 * Frame that inflates a single text view and fills it from android:text in its XML, with setters
 * for plain strings or string resources afterwards.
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

public class ErrorDumbView extends FrameLayout {

    private TextView textVew;

    public ErrorDumbView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.view_error_dumb, this);
        CharSequence text;
        // The array is recycled in finally; a missing android:text yields null, which leaves the
        // text view empty.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        try {
            text = array.getText(0);
        } finally {
            array.recycle();
        }
        textVew = findViewById(R.id.view_error_dumb_text);
        textVew.setText(text);
    }

    public void setText(@NonNull String text) {
        textVew.setText(text);
    }

    public void setText(@NonNull @StringRes int resId) {
        textVew.setText(resId);
    }

}
