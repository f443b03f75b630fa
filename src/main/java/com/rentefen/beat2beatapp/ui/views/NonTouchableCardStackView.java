/*
 * Card stack view whose touch handling can be switched off at runtime through setTouchable. The
 * flag is read on every event, so a change applies from the next touch, and its default of true
 * leaves CardStackView's own handling in place.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.yuyakaido.android.cardstackview.CardStackView;

public class NonTouchableCardStackView extends CardStackView {

    private boolean touchable = true;

    public NonTouchableCardStackView(@NonNull Context context) {
        super(context);
    }

    public NonTouchableCardStackView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NonTouchableCardStackView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // When not touchable, every event is consumed here so the cards never receive it
    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return !touchable || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Returning true without calling super also keeps CardStackView's own handling from seeing
        // the gesture, so no swipe starts.
        return !touchable || super.onTouchEvent(e);
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
