package com.rentefen.beat2beatapp.utils;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator whose add, remove, move and change steps take no time, so list updates apply at
 * once without the change cross-fade.
 */
public class NoAnimationItemAnimator extends DefaultItemAnimator {

    public NoAnimationItemAnimator() {
        setSupportsChangeAnimations(false);
        setAddDuration(0);
        setRemoveDuration(0);
        setMoveDuration(0);
        setChangeDuration(0);
    }
}
