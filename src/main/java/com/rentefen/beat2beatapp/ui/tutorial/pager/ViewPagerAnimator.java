/*
 * Replaces the private scroller of a support-library ViewPager with a ViewPagerScroller through
 * reflection, so page-change animations run with a duration the caller sets. The constructor
 * installs the scroller once, and setScrollDuration forwards to it afterwards.
 */
package com.rentefen.beat2beatapp.ui.tutorial.pager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class ViewPagerAnimator extends ViewPager {

    private ViewPagerScroller scroller;

    public ViewPagerAnimator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        postInitViewPager();
    }

    /**
     * Any exception in these reflective steps is caught and printed, leaving the scroller field
     * null and ViewPager's own scroller in place.
     */
    private void postInitViewPager() {
        try {
            Class<?> viewpager = ViewPager.class;
            Field scroller = viewpager.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            Field interpolator = viewpager.getDeclaredField("sInterpolator");
            interpolator.setAccessible(true);

            // The interpolator field is static, so it is read with a null receiver; reusing it
            // keeps the page easing unchanged while only the duration differs.
            this.scroller = new ViewPagerScroller(getContext(), (Interpolator) interpolator.get(null));
            scroller.set(this, this.scroller);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
    }

    public void setScrollDuration(int duration) {
        scroller.setDuration(duration);
    }
}
