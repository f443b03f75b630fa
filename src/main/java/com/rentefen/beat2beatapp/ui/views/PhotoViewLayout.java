package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.rentefen.beat2beatapp.utils.Dimens;

/**
 * Custom layout view for Profile photo view
 * Layout contains 1 view as main, occupating half screen on left
 * And 2 views on right, occupating half screen on right with
 * vertical division
 */
public class PhotoViewLayout extends ViewGroup {

    private int deviceWidth;
    private int smallChildCount = 0;

    public PhotoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Read once at construction, so this value does not follow later rotation or resizing.
        deviceWidth = size.x;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Parent specs are ignored. The view is always screen-wide and half the screen width tall,
        // e.g. 1080 x 540 px.
        int widthSpec = MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.EXACTLY);
        int heightSpec = MeasureSpec.makeMeasureSpec(deviceWidth / 2, MeasureSpec.EXACTLY);
        super.onMeasure(widthSpec, heightSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int childCount = getChildCount();
        int curWidth, curHeight, curLeft, curTop;
        int mainChildSize = 0;

        //get the available size for child view
        final int childLeft = this.getPaddingLeft();
        final int childTop = this.getPaddingTop();
        final int childRight = this.getMeasuredWidth() - this.getPaddingRight();
        final int childWidth = childRight - childLeft;
        // Reset on every pass, because the row break below depends on counting small children from
        // zero.
        smallChildCount = 0;
        //walk through each visible child and layout
        curLeft = childLeft;
        curTop = childTop;
        for (int i = 0; i < childCount; i++) {
            final View child = this.getChildAt(i);
            if (child.getVisibility() != GONE) {
                // Child 0 is always the main view. Every later child is sized from it, so the main
                // child must come first.
                if (i == 0) {
                    //main view
                    final int size = (childWidth / 2) - Dimens.toDp(32);
                    child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                    //get the measured size of the child
                    curWidth = child.getMeasuredWidth();
                    curHeight = child.getMeasuredHeight();
                    mainChildSize = curWidth;
                    child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
                    curLeft = childLeft + curWidth;
                    curTop += 0;
                } else {
                    //secondary views
                    final int size = mainChildSize / 2;
                    child.measure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY),
                            MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY));
                    curWidth = child.getMeasuredWidth();
                    curHeight = child.getMeasuredHeight();
                    child.layout(curLeft, curTop, curLeft + curWidth, curTop + curHeight);
                    smallChildCount++;
                    //after the second small view, continue on the next row next to the main view
                    if (smallChildCount == 2) {
                        curTop += (curWidth - 2);
                        curLeft = childLeft + mainChildSize;
                    } else {
                        curTop += 0;
                        curLeft += curWidth;
                    }
                }
            } else {
                //item is gone, we are no further interested
                break;
            }
        }
    }
}
