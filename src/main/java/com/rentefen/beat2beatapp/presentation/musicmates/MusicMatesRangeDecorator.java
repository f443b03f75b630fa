/*
 * Formats a min-max pair into display text using an Android Context.
 */
package com.rentefen.beat2beatapp.presentation.musicmates;

import android.content.Context;

@FunctionalInterface
public interface MusicMatesRangeDecorator {

    String apply(Context context, int min, int max);
}
