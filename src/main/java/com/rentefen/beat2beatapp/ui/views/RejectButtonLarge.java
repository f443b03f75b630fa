/*
 * StartButton variant whose selector uses the large reject images: the pressed image for the
 * pressed-state entry and the normal image for the focused, enabled and disabled entries.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.rentefen.beat2beatapp.R;

public class RejectButtonLarge extends StartButton {

    public RejectButtonLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * StartButton's constructor calls these overrides before this subclass is fully constructed,
     * so they may use resources but not instance fields.
     */
    @Override
    protected Drawable createFocusedDrawable() {
        return getResources().getDrawable(R.drawable.drawable_ic_reject_large_pressed);
    }

    @Override
    protected Drawable createNormalDrawable() {
        return getResources().getDrawable(R.drawable.drawable_ic_reject_large_normal);
    }

    @Override
    protected Drawable createEnableDrawable() {
        return getResources().getDrawable(R.drawable.drawable_ic_reject_large_normal);
    }

    @Override
    protected Drawable createDisableDrawable() {
        return getResources().getDrawable(R.drawable.drawable_ic_reject_large_normal);
    }
}
