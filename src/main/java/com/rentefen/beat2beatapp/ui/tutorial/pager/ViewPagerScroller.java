/*
 * Scroller that ignores any duration passed to startScroll and animates over its own duration
 * field instead, 1200 ms until setDuration changes it; ViewPagerAnimator installs it into a
 * ViewPager.
 */
package com.rentefen.beat2beatapp.ui.tutorial.pager;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class ViewPagerScroller extends Scroller {

    private int duration = 1200;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    ViewPagerScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    public void setDuration(int time) {
        duration = time;
    }
}
