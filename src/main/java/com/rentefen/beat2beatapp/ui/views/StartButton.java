/*
 * Pill-shaped gradient button whose background is a StateListDrawable built in the constructor
 * from four overridable factory methods. Subclasses replace those factories to change the look for
 * each state. onLayout moves the left and right compound drawables so they sit next to the text
 * instead of at the button edges. It does this only when the bounds change.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import com.rentefen.beat2beatapp.R;

public class StartButton extends AppCompatButton {

    /**
     * Radius in raw pixels, not scaled by density. Each factory repeats it eight times, as the x
     * and y radius for each of the four corners.
     */
    protected final int CORNER_RADIUS_PX = 100;

    /**
     * Indexes into the array from getCompoundDrawables, which is ordered left, top, right, bottom.
     */
    private final int LEFT = 0;
    private final int TOP = 1;
    private final int RIGHT = 2;
    private final int BOTTOM = 3;

    /**
     * Extra pixels the left drawable is moved leftward after it has been centered.
     */
    private final int IMAGE_PADDING_LEFT = 30;

    private Paint circlePaint;
    private final float PROGRESS_BAR_STROKE_WIDTH = 5;

    private Rect textBounds = new Rect();
    private Rect drawableBounds = new Rect();

    public StartButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The background is built here, before any subclass constructor body runs, so overriding
        // factories cannot rely on subclass fields.
        setBackground(getSelectorDrawable());
        init();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The offsets below are added to the drawables' current bounds, so running them on every
        // layout pass would keep moving the drawables.
        if (!changed) {
            return;
        }
        CharSequence text = getText();
        // With no text the bounds are emptied, so each drawable is placed using only its own
        // width.
        if (!TextUtils.isEmpty(text)) {
            TextPaint textPaint = getPaint();
            textPaint.getTextBounds(text.toString(), 0, text.length(), textBounds);
        } else {
            textBounds.setEmpty();
        }
        
        int viewWidth = getWidth() - (getPaddingLeft() + getPaddingRight());
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[LEFT] != null) {
            drawables[LEFT].copyBounds(drawableBounds);
            // Example with 260 px content width, 100 px text, a 40 px drawable, zero padding
            // offset and 10 px drawable padding: (260 - 140) / 2 = 60. Subtracting 10 gives 50,
            // and subtracting IMAGE_PADDING_LEFT gives a 20 px shift to the right.
            int dx = (viewWidth - (textBounds.width() + drawableBounds.width())) + getRightPaddingOffset();
            dx /= 2;
            dx -= getCompoundDrawablePadding();
            drawableBounds.offset(dx - IMAGE_PADDING_LEFT, 0);
            drawables[LEFT].setBounds(drawableBounds);
        }
        if (drawables[RIGHT] != null) {
            drawables[RIGHT].copyBounds(drawableBounds);
            // Mirror of the left case. With the same numbers, (140 - 260) / 2 = -60, and adding 10
            // gives -50, so the right drawable moves 50 px left toward the text.
            int dx = (textBounds.width() + drawableBounds.width()) - viewWidth + getLeftPaddingOffset();
            dx /= 2;
            dx += getCompoundDrawablePadding();
            drawableBounds.offset(dx, 0);
            drawables[RIGHT].setBounds(drawableBounds);
        }
    }

    /**
     * StateListDrawable uses the first entry whose states match, so the order decides the result.
     * A focused button shows the normal drawable even while pressed, while an unfocused pressed
     * one shows the pressed gradient. The last entry applies only when none of the earlier states
     * hold.
     */
    public StateListDrawable getSelectorDrawable() {
        StateListDrawable selector = new StateListDrawable();
        selector.addState(new int[]{android.R.attr.state_focused}, createNormalDrawable());
        selector.addState(new int[]{android.R.attr.state_pressed}, createFocusedDrawable());
        selector.addState(new int[]{android.R.attr.state_enabled}, createEnableDrawable());
        selector.addState(new int[]{-android.R.attr.state_enabled}, createDisableDrawable());
        return selector;
    }

    /**
     * Supplies the pressed-state entry of the selector, using the pressed gradient colors from
     * left to right.
     */
    protected Drawable createFocusedDrawable() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setCornerRadii(new float[]{CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX});
        shape.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.colorStartGradientStartPressed), ContextCompat.getColor(getContext(), R.color.colorStartGradientEndPressed)});
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return shape;
    }


    /**
     * Supplies the focused-state entry of the selector.
     */
    protected Drawable createNormalDrawable() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shape.setCornerRadii(new float[]{CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX});
        shape.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.colorStartGradientStart), ContextCompat.getColor(getContext(), R.color.colorStartGradientEnd)});
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return shape;
    }

    /**
     * Same colors as the normal drawable; used for an enabled button that is neither focused nor
     * pressed.
     */
    protected Drawable createEnableDrawable() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX});
        shape.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.colorStartGradientStart), ContextCompat.getColor(getContext(), R.color.colorStartGradientEnd)});
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return shape;
    }

    /**
     * Both gradient stops use one color, which gives a flat fill when the button is disabled.
     */
    protected Drawable createDisableDrawable() {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadii(new float[]{CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX, CORNER_RADIUS_PX});
        shape.setColors(new int[]{ContextCompat.getColor(getContext(), R.color.colorStartButtonDisable), ContextCompat.getColor(getContext(), R.color.colorStartButtonDisable)});
        shape.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        return shape;
    }

    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setColor(Color.WHITE);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(PROGRESS_BAR_STROKE_WIDTH);
        circlePaint.setStrokeCap(Paint.Cap.BUTT);
    }
}
