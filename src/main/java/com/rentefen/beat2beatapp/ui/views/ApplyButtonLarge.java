/*
 * StartButton variant that supplies the large apply icons: a pressed drawable for the focused
 * state and one shared normal drawable for the normal, enabled and disabled states, so those three
 * states look alike.
 */
package com.rentefen.beat2beatapp.ui.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.rentefen.beat2beatapp.R;

public class ApplyButtonLarge extends StartButton {

    public ApplyButtonLarge(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected Drawable createFocusedDrawable() {
        // Each call loads a new drawable from resources rather than returning a shared instance.
        return getResources().getDrawable(R.drawable.drawable_ic_apply_large_pressed);
    }

    @Override
    protected Drawable createNormalDrawable() {
        return getResources().getDrawable(R.drawable.drawable_ic_apply_large_normal);
    }

    @Override
    protected Drawable createEnableDrawable() {
        return getResources().getDrawable(R.drawable.drawable_ic_apply_large_normal);
    }

    @Override
    protected Drawable createDisableDrawable() {
        return getResources().getDrawable(R.drawable.drawable_ic_apply_large_normal);
    }
}
