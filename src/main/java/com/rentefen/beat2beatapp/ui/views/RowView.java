/*
 * Settings row that shows a title from XML attributes with either a trailing arrow or a switch.
 * switchType turns it into a switch row, and checked changes from taps or from setChecked reach
 * the single Callback.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.Dimens;

public class RowView extends FrameLayout {
    boolean disableRipple;
    private AppCompatTextView textView;
    private AppCompatImageView arrowView;
    private Switch switchView;
    private @Nullable
    Callback callback;
    private FrameLayout rootView;

    public RowView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attrs) {
        inflate(getContext(), R.layout.view_row, this);

        CharSequence text;
        // Attributes are read by index, so 0 and 1 must match the positions of the text and
        // boolean entries in the RowView styleable. recycle sits in finally so the TypedArray is
        // returned even if reading throws.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.RowView);
        try {
            text = attributes.getText(0);
            disableRipple = attributes.getBoolean(1, false);
        } finally {
            attributes.recycle();
        }

        rootView = findViewById(R.id.root);
        if (disableRipple) {
            rootView.setBackgroundResource(R.color.colorWhite);
        }

        textView = findViewById(R.id.title);
        textView.setText(text);

        arrowView = findViewById(R.id.arrow);

        switchView = findViewById(R.id.toggler);
        // INVISIBLE rather than GONE keeps the switch's space in the row until switchType reveals
        // it.
        switchView.setVisibility(INVISIBLE);
        // CompoundButton fires this on every state change, including programmatic setChecked, so
        // callers of setChecked also trigger the callback.
        switchView.setOnCheckedChangeListener((view, isChecked) -> {
            if (callback != null) {
                callback.onChecked(isChecked);
            }
        });

        setFocusable(true);
        setClickable(true);
    }

    public void setOnCheckedChangeListener(@Nullable Callback callback) {
        this.callback = callback;
    }

    /**
     * Each of these two setters replaces all four padding values, so calling one clears the
     * padding set by the other.
     */
    public void setTopBottom() {
        rootView.setPadding(0  , Dimens.toDp(24), 0  , 0);
    }

    public void setBottomButton() {
        rootView.setPadding(0  , 0, 0  , Dimens.toDp(24));
    }

    public void switchType(){
        arrowView.setVisibility(INVISIBLE);
        switchView.setVisibility(VISIBLE);
        setBackgroundColor(Color.TRANSPARENT);

        // When ripple is disabled the row gets no click handler, so only a tap on the switch
        // itself toggles it.
        if (!disableRipple) {
            rootView.setOnClickListener(v -> {
                switchView.setChecked(!switchView.isChecked());
            });
        }
    }

    public boolean isChecked() {
        return switchView.isChecked();
    }

    public void setChecked(boolean isChecked) {
        switchView.setChecked(isChecked);
    }

    public interface Callback {
        void onChecked(boolean isChecked);
    }
}
