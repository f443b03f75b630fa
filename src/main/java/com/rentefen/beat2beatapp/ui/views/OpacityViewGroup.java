/*
 * Keeps the left, top and right system window insets from being applied as padding, storing their
 * values so callers can read them instead. Every constructor turns off motion event splitting, so
 * all pointers of a gesture go to the child that took the first one.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.WindowInsets;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

/**
 * FrameLayout that disables motion event splitting and consumes the left, top and right
 * system window insets, remembering them in {@link #getInsets()}.
 */
public final class OpacityViewGroup extends FrameLayout {

    /**
     * Indexes 0, 1 and 2 hold left, top and right; index 3 is never written here and stays 0.
     * getInsets returns this same array, so readers see later updates.
     */
    private int[] mInsets = new int[4];

    public OpacityViewGroup(Context context) {
        super(context);
        setMotionEventSplittingEnabled(false);
    }

    public OpacityViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setMotionEventSplittingEnabled(false);
    }

    public OpacityViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMotionEventSplittingEnabled(false);
    }

    public final int[] getInsets() {
        return mInsets;
    }

    @Override
    public WindowInsets computeSystemWindowInsets(WindowInsets in, Rect outLocalInsets) {
        outLocalInsets.left = 0;
        outLocalInsets.top = 0;
        outLocalInsets.right = 0;

        return super.computeSystemWindowInsets(in, outLocalInsets);
    }

    @Override
    protected final boolean fitSystemWindows(@NonNull Rect insets) {
        mInsets[0] = insets.left;
        mInsets[1] = insets.top;
        mInsets[2] = insets.right;

        // Zeroed before calling super, so the padding the superclass applies from this rect covers
        // only the bottom side.
        insets.left = 0;
        insets.top = 0;
        insets.right = 0;

        return super.fitSystemWindows(insets);
    }
}
