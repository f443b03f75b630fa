package com.rentefen.beat2beatapp.ui.views.matches_buttom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

/**
 * Round button that shows the new matches count as its label.
 */
public class MatchesButton extends AppCompatTextView {

    private static final int BUTTON_COLOR = 0xFFE91E63;
    private static final int MIN_SIZE_DP = 48;

    public MatchesButton(@NonNull Context context) {
        super(context);
        init();
    }

    public MatchesButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int minSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, MIN_SIZE_DP,
                getResources().getDisplayMetrics());
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.OVAL);
        background.setColor(BUTTON_COLOR);
        setBackground(background);
        setMinWidth(minSize);
        setMinHeight(minSize);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTypeface(Typeface.DEFAULT_BOLD);
        setClickable(true);
    }

    public void setLabel(@NonNull String label) {
        setText(label);
    }
}
