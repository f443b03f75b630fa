/*
 * Nested scroll view whose touch scrolling can be switched off and which overshoots when it
 * scrolls a child rectangle onto the screen. Both touch hooks return false while draggingAllow is
 * false, and the delta the superclass computes for bringing a child on screen is lengthened by a
 * fixed margin. The flag is read per event, so setDraggingAllow takes effect on the next touch.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.rentefen.beat2beatapp.utils.Dimens;

public class AppNestedScrollView extends NestedScrollView {

    private boolean draggingAllow = true;

    public AppNestedScrollView(@NonNull Context context) {
        super(context);
    }

    public AppNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AppNestedScrollView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 56 dp is added in the delta's direction. At density 3, a delta of 100 becomes 100 + 168 =
     * 268 and -100 becomes -268. A zero delta stays 0 because signum is 0.
     */
    @Override
    protected int computeScrollDeltaToGetChildRectOnScreen(Rect rect) {
        int delta = super.computeScrollDeltaToGetChildRectOnScreen(rect);
        return (int) Math.signum(delta) * (Math.abs(delta) + (int) Dimens.dpToPixel(56f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // With dragging off, events are neither intercepted from children nor handled here, so
        // children inside can still get their touches.
        return draggingAllow && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return draggingAllow && super.onInterceptTouchEvent(ev);
    }

    public void setDraggingAllow(boolean draggingAllow) {
        this.draggingAllow = draggingAllow;
    }
}
