package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.viewpager.widget.ViewPager;

import com.rentefen.beat2beatapp.R;

/**
 * Row of page dots for a ViewPager. The dot of the current page (position % size, so endless
 * pagers work) is drawn in the selected state of the tab selector; without a selector, plain dots
 * in the primary colour are drawn, so they show on light screens, the current one opaque. A size
 * of 0 draws nothing.
 */
public class ViewPagerIndicatorWithStreak extends View {

    private static final int DEFAULT_DOT_DP = 8;
    private static final int GAP_DP = 8;
    private static final int[] SELECTED_STATE = new int[]{android.R.attr.state_selected};
    private static final int[] NORMAL_STATE = new int[0];

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            currentPosition = position;
            invalidate();
        }
    };

    private ViewPager viewPager;
    private Drawable tabSelector;
    private int size;
    private int currentPosition;

    public ViewPagerIndicatorWithStreak(@NonNull Context context) {
        super(context);
    }

    public ViewPagerIndicatorWithStreak(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Follows the given pager from its current page on; a previously set pager is released.
     */
    public void setViewPager(@NonNull ViewPager pager) {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        viewPager = pager;
        viewPager.addOnPageChangeListener(pageChangeListener);
        currentPosition = pager.getCurrentItem();
        invalidate();
    }

    public void setIndicatorSize(int size) {
        this.size = Math.max(size, 0);
        requestLayout();
        invalidate();
    }

    public void setTabSelector(@DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
        tabSelector = drawable != null ? drawable.mutate() : null;
        requestLayout();
        invalidate();
    }

    /**
     * The pager's page index, as last reported by the pager.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    private int dotSize() {
        if (tabSelector != null && tabSelector.getIntrinsicWidth() > 0) {
            return tabSelector.getIntrinsicWidth();
        }
        return dp(DEFAULT_DOT_DP);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    private int contentWidth() {
        return size == 0 ? 0 : size * dotSize() + (size - 1) * dp(GAP_DP);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = contentWidth() + getPaddingLeft() + getPaddingRight();
        int height = dotSize() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (size == 0) {
            return;
        }

        int dot = dotSize();
        int gap = dp(GAP_DP);
        int selected = currentPosition % size;
        int innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        int left = getPaddingLeft() + Math.max((innerWidth - contentWidth()) / 2, 0);
        int top = getPaddingTop() + Math.max((innerHeight - dot) / 2, 0);

        int color = ContextCompat.getColor(getContext(), R.color.colorPrimary);
        for (int i = 0; i < size; i++) {
            int x = left + i * (dot + gap);
            if (tabSelector != null) {
                tabSelector.setState(i == selected ? SELECTED_STATE : NORMAL_STATE);
                tabSelector.setBounds(x, top, x + dot, top + dot);
                tabSelector.draw(canvas);
            } else {
                paint.setColor(i == selected ? color : ColorUtils.setAlphaComponent(color, 0x66));
                canvas.drawCircle(x + dot / 2f, top + dot / 2f, dot / 2f, paint);
            }
        }
    }
}
