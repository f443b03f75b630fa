// Stand-in for the RangeSeekBar library's view (com.jaygoo.widget), not served.
package com.jaygoo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * A horizontal line between the range's minimum and maximum, with one thumb (single mode, after
 * setValue(float)) or two thumbs (range mode, after setValue(float, float)) drawn as solid
 * circles. A touch takes the nearer thumb to the touched value; in single mode it is always the
 * left thumb, and the right value stays at the range's maximum. The thumbs never cross.
 */
public class RangeSeekBar extends View {

    private static final int LINE_COLOR = Color.parseColor("#D7D7D7");
    private static final int PROGRESS_COLOR = Color.parseColor("#FF4081");
    private static final int THUMB_COLOR = Color.WHITE;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;

    private float minValue = 0f;
    private float maxValue = 100f;
    private float leftValue = 0f;
    private float rightValue = 100f;
    private boolean singleMode;
    private int tickMarkNumber;

    private OnRangeChangedListener onRangeChangedListener;
    private boolean trackingLeft;

    public RangeSeekBar(Context context) {
        this(context, null);
    }

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        linePaint.setColor(LINE_COLOR);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(PROGRESS_COLOR);
        progressPaint.setStrokeWidth(2 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        thumbPaint.setColor(THUMB_COLOR);
        thumbBorderPaint.setColor(PROGRESS_COLOR);
        thumbBorderPaint.setStyle(Paint.Style.STROKE);
        thumbBorderPaint.setStrokeWidth(density);
    }

    /**
     * The current values are kept inside the new range.
     */
    public void setRange(float min, float max) {
        minValue = Math.min(min, max);
        maxValue = Math.max(min, max);
        leftValue = clamp(leftValue);
        rightValue = singleMode ? maxValue : clamp(rightValue);
        if (leftValue > rightValue) {
            leftValue = rightValue;
        }
        invalidate();
    }

    /**
     * Switches to single mode with the one thumb at value.
     */
    public void setValue(float value) {
        singleMode = true;
        leftValue = clamp(value);
        rightValue = maxValue;
        invalidate();
        notifyRangeChanged(false);
    }

    /**
     * Switches to range mode with the thumbs at left and right.
     */
    public void setValue(float left, float right) {
        singleMode = false;
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        invalidate();
        notifyRangeChanged(false);
    }

    /**
     * Number of equal parts the line is marked into; a mark is drawn at each part's ends.
     */
    public void setTickMarkNumber(int tickMarkNumber) {
        this.tickMarkNumber = Math.max(0, tickMarkNumber);
        invalidate();
    }

    public void setOnRangeChangedListener(OnRangeChangedListener onRangeChangedListener) {
        this.onRangeChangedListener = onRangeChangedListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int wantedHeight = (int) Math.ceil(thumbRadius * 2) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, resolveSize(wantedHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        final float lineLeft = lineLeft();
        final float lineRight = lineRight();
        canvas.drawLine(lineLeft, centerY, lineRight, centerY, linePaint);
        if (tickMarkNumber > 0) {
            final float tickRadius = linePaint.getStrokeWidth() * 1.5f;
            for (int i = 0; i <= tickMarkNumber; i++) {
                canvas.drawCircle(lineLeft + (lineRight - lineLeft) * i / tickMarkNumber, centerY, tickRadius, linePaint);
            }
        }
        final float leftX = xOf(leftValue);
        final float rightX = xOf(rightValue);
        canvas.drawLine(singleMode ? lineLeft : leftX, centerY, singleMode ? leftX : rightX, centerY, progressPaint);
        if (!singleMode) {
            drawThumb(canvas, rightX, centerY);
        }
        drawThumb(canvas, leftX, centerY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                final float x = event.getX();
                trackingLeft = singleMode || Math.abs(x - xOf(leftValue)) < Math.abs(x - xOf(rightValue))
                        || (leftValue == rightValue && x < xOf(leftValue));
                final ViewParent parent = getParent();
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (onRangeChangedListener != null) {
                    onRangeChangedListener.onStartTrackingTouch(this, trackingLeft);
                }
                moveThumb(x);
                return true;
            }
            case MotionEvent.ACTION_MOVE:
                moveThumb(event.getX());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    moveThumb(event.getX());
                }
                setPressed(false);
                if (onRangeChangedListener != null) {
                    onRangeChangedListener.onStopTrackingTouch(this, trackingLeft);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void moveThumb(float x) {
        final float value = valueOf(x);
        if (trackingLeft) {
            final float newLeft = Math.min(value, rightValue);
            if (newLeft == leftValue) {
                return;
            }
            leftValue = newLeft;
        } else {
            final float newRight = Math.max(value, leftValue);
            if (newRight == rightValue) {
                return;
            }
            rightValue = newRight;
        }
        invalidate();
        notifyRangeChanged(true);
    }

    private void notifyRangeChanged(boolean isFromUser) {
        if (onRangeChangedListener != null) {
            onRangeChangedListener.onRangeChanged(this, leftValue, rightValue, isFromUser);
        }
    }

    private void drawThumb(Canvas canvas, float x, float y) {
        canvas.drawCircle(x, y, thumbRadius - thumbBorderPaint.getStrokeWidth(), thumbPaint);
        canvas.drawCircle(x, y, thumbRadius - thumbBorderPaint.getStrokeWidth(), thumbBorderPaint);
    }

    private float lineLeft() {
        return getPaddingLeft() + thumbRadius;
    }

    private float lineRight() {
        return Math.max(lineLeft(), getWidth() - getPaddingRight() - thumbRadius);
    }

    private float xOf(float value) {
        if (maxValue == minValue) {
            return lineLeft();
        }
        return lineLeft() + (lineRight() - lineLeft()) * (value - minValue) / (maxValue - minValue);
    }

    private float valueOf(float x) {
        final float length = lineRight() - lineLeft();
        if (length <= 0) {
            return minValue;
        }
        return clamp(minValue + (maxValue - minValue) * (x - lineLeft()) / length);
    }

    private float clamp(float value) {
        return Math.max(minValue, Math.min(maxValue, value));
    }
}
