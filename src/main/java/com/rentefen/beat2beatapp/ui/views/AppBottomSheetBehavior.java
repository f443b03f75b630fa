/*
 * Gates each touch and nested-scroll hook it overrides on one flag, so the sheet can be held in
 * place at runtime. While the flag is false, touch hooks report the event as not handled and
 * nested scrolls are refused or skipped, letting events pass on to the child views. While it is
 * true, each hook defers to BottomSheetBehavior unchanged.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * {@link BottomSheetBehavior} whose touch dragging and nested scrolling can be switched off.
 */
public class AppBottomSheetBehavior<V extends View> extends BottomSheetBehavior<V> {
    /**
     * Read on each callback, so a change applies from the next event; it starts true, leaving the
     * stock behavior in place.
     */
    private boolean allowDragging = true;

    public AppBottomSheetBehavior() {
    }

    public AppBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        // The && short-circuits, so while dragging is off the superclass never sees the event and
        // its drag tracking is not updated.
        return allowDragging && super.onInterceptTouchEvent(parent, child, event);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, V child, MotionEvent event) {
        return allowDragging && super.onTouchEvent(parent, child, event);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                       @NonNull V child,
                                       @NonNull View directTargetChild,
                                       @NonNull View target,
                                       int axes,
                                       int type) {
        // Returning false means the coordinator layout does not route this gesture's later
        // nested-scroll callbacks to the sheet, so a scrolling child cannot pull it.
        return allowDragging && super.onStartNestedScroll(coordinatorLayout,
                                                          child,
                                                          directTargetChild,
                                                          target,
                                                          axes,
                                                          type);
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                  @NonNull V child,
                                  @NonNull View target,
                                  int dx,
                                  int dy,
                                  @NonNull int[] consumed,
                                  int type) {
        // Checked again because the flag may turn false after a nested scroll has already started;
        // consumed is then left untouched, so the scrolling child keeps the whole delta.
        if (allowDragging) {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        }
    }

    @Override
    public void onStopNestedScroll(@NonNull CoordinatorLayout coordinatorLayout,
                                   @NonNull V child,
                                   @NonNull View target,
                                   int type) {
        // Skipping the superclass here keeps the sheet from settling into a new state at the end
        // of a nested scroll while dragging is off.
        if (allowDragging) {
            super.onStopNestedScroll(coordinatorLayout, child, target, type);
        }
    }

    @Override
    public boolean onNestedPreFling(@NonNull CoordinatorLayout coordinatorLayout,
                                    @NonNull V child,
                                    @NonNull View target,
                                    float velocityX,
                                    float velocityY) {
        // Returning false leaves the fling unconsumed, so it goes on to the scrolling child
        // instead of moving the sheet.
        return allowDragging && super.onNestedPreFling(coordinatorLayout,
                                                       child,
                                                       target,
                                                       velocityX,
                                                       velocityY);
    }
    public void setAllowDragging(boolean allowDragging) {
        this.allowDragging = allowDragging;
    }

}
