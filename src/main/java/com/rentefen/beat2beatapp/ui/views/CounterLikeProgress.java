/*
 * Draws a progress bar clipped to a mask and overlaid with a shape, so the bar shows only inside
 * the mask's outline. The inflated ProgressBar holds the value, and onDraw builds a new off-screen
 * bitmap on each pass by drawing the mask, then the progress bar's rendering with SRC_IN, then the
 * shape, and draws the result onto the canvas. Mask and shape bitmaps are rasterized from vector
 * drawables at the view's size on first use and then cached.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.DrawableRes;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.BitmapUtil;

public class CounterLikeProgress extends FrameLayout {

    private ProgressBar progressBar;
    private Paint paint;
    private Canvas tempCanvas;
    private Bitmap mMaskBitmap;
    private Bitmap mProgressBitmap;
    private Bitmap mShapeBitmap;

    public CounterLikeProgress(Context context) {
        super(context);
        init(context, null);
    }

    public CounterLikeProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public CounterLikeProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_like_counter, this, true);
        progressBar = findViewById(R.id.counter_progress);

        if(attrs != null) {
            // Index 0 is the first attribute of the LikesCounter styleable; when unset the bar
            // starts at 0, the same as when no attributes are given.
            final TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.LikesCounter, 0, 0);

            final int progress = typedArray.getInt(0, 0);

            progressBar.setProgress(progress);
        } else {
            progressBar.setProgress(0);
        }

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // SRC_IN keeps source pixels only where the destination already has alpha, so the progress
        // image takes the mask's outline.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        paint.setDither(true);
        // A FrameLayout skips onDraw unless told otherwise, and the composite is drawn there.
        setWillNotDraw(false);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        canvas.drawBitmap(getBitmap(), 0, 0, null);
        canvas.restore();
    }

    /**
     * Built once on first call, so it keeps the size the view had then; later size changes do not
     * rebuild it.
     */
    private Bitmap getMaskBitmap() {
        if (mMaskBitmap == null) {
            mMaskBitmap = getBitmap(R.drawable.counter_mask);
        }

        return mMaskBitmap;
    }

    private Bitmap getShapeBitmap() {
        if (mShapeBitmap == null) {
            mShapeBitmap = getBitmap(R.drawable.counter_shape);
        }

        return mShapeBitmap;
    }

    private Bitmap getBitmap(@DrawableRes int resId) {
        return BitmapUtil.getBitmapFromVectorDrawable(getContext(), resId, getWidth(), getHeight());
    }

    private Bitmap getBitmap() {

        // A new bitmap on every draw; createBitmap rejects a zero width or height, so this needs
        // the view to be laid out with a nonzero size.
        Bitmap bmResult = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);

        if (tempCanvas == null)
            tempCanvas = new Canvas();

        // Progress is drawn only where the mask is opaque, then the shape goes on top
        tempCanvas.setBitmap(bmResult);
        tempCanvas.drawBitmap(getMaskBitmap(), 0, 0, null);
        // The progress bar is rendered into its own bitmap here, then composited through the
        // SRC_IN paint onto the mask.
        tempCanvas.drawBitmap(BitmapUtil.loadBitmapFromView(progressBar), 0, 0, paint);
        tempCanvas.drawBitmap(getShapeBitmap(), 0, 0, null);

        return bmResult;
    }

    public void setProgress(int value) {
        // invalidate schedules onDraw, which rebuilds the composite with the new value.
        progressBar.setProgress(value);
        invalidate();
    }
}
