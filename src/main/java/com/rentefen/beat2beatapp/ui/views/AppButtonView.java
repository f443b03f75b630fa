/*
 * Compound button that inflates a layout holding a button and a progress bar, copying android:text
 * and android:drawableStart from the XML attributes onto the inner button. setEnabled dims the
 * label and puts the start icon back, showProgress hides the label and icon behind a visible
 * spinner, and click listeners go to the inner button rather than to the frame. Each state change
 * starts a delayed transition on the button's parent so layout and visibility changes inside it
 * animate.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.transition.TransitionManager;

import com.rentefen.beat2beatapp.R;

public class AppButtonView extends FrameLayout {

    private AppCompatButton button;

    private Drawable drawableStart;

    private ProgressBar progressBar;

    public AppButtonView(Context context) {
        this(context, null);
    }

    public AppButtonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        CharSequence text;

        // Each attribute is read from its own TypedArray, recycled in finally even if the read
        // throws.
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        try {
            text = array.getText(0);
        } finally {
            array.recycle();
        }

        TypedArray startTypedArray = context.obtainStyledAttributes(attrs,
                                                                    new int[]{android.R.attr.drawableStart});
        try {
            // getResourceId gives -1 when the attribute is absent; any exception from the lookup
            // is caught and leaves drawableStart null, so the button gets no start icon.
            drawableStart = AppCompatResources.getDrawable(context,
                                                           startTypedArray.getResourceId(0, -1));
        } catch (Exception ignored) {
            // no drawable start
        } finally {
            startTypedArray.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_progress_btn, this, true);
        button = findViewById(R.id.view_progress_btn_button);
        button.setText(text);
        button.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
        progressBar = findViewById(R.id.view_progress_btn_progress);
    }

    public void setTitle(@StringRes int resId) {
        button.setText(resId);
    }

    public void setTitle(String title) {
        button.setText(title);
    }

    @Override
    public void setEnabled(boolean enabled) {
        TransitionManager.beginDelayedTransition((ViewGroup) button.getParent());
        button.setClickable(enabled);
        button.setEnabled(enabled);
        @ColorInt int textColor = ContextCompat.getColor(button.getContext(), enabled ?
                android.R.color.white :
                R.color.colorWhite30);
        // showProgress clears the compound drawables, so this call is what restores the icon when
        // one came from XML.
        if (drawableStart != null) {
            button.setCompoundDrawablesWithIntrinsicBounds(drawableStart, null, null, null);
        }
        button.setTextColor(textColor);
    }

    public void showProgress(boolean show) {
        TransitionManager.beginDelayedTransition((ViewGroup) button.getParent());
        // Only clickability changes here; the enabled state is left as it was.
        button.setClickable(!show);
        // The label turns transparent rather than being removed, so the button keeps its measured
        // width while the spinner shows.
        @ColorInt int textColor = ContextCompat.getColor(button.getContext(), show ?
                android.R.color.transparent :
                android.R.color.white);
        button.setTextColor(textColor);
        // The icon is cleared whether progress is shown or hidden; setEnabled is the call that
        // puts it back.
        button.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        progressBar.setVisibility(show ? VISIBLE : GONE);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        // The listener goes on the inner button, the view that receives the taps; the frame itself
        // gets none.
        button.setOnClickListener(l);
    }
}
