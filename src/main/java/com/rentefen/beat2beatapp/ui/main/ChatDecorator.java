/*
 * Item decoration that draws a horizontal divider below each attached row of a RecyclerView,
 * painted over the items after they are drawn. Each divider starts 96 dp in from the left padding
 * and runs to the right padding edge, so it is inset on the left only.
 */
package com.rentefen.beat2beatapp.ui.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.utils.Dimens;

public class ChatDecorator extends RecyclerView.ItemDecoration {
    private Drawable mDivider;
    private final int MARGIN_LEFT_IN_PIXELS = 96;

    public ChatDecorator(Context context) {
        mDivider = ContextCompat.getDrawable(context, R.drawable.line_divider);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        int left;
        int right;
        int top;
        int bottom;

        // The constant is passed to dpToPixel, so 96 is treated as dp and converted to pixels for
        // the current screen density.
        left = parent.getPaddingLeft() + (int) Dimens.dpToPixel(MARGIN_LEFT_IN_PIXELS);
        right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // The divider starts just below the child's bottom margin and is as tall as the
            // drawable's intrinsic height; rows not currently attached are not visited.
            top = child.getBottom() + params.bottomMargin;
            bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(canvas);
        }
    }
}
