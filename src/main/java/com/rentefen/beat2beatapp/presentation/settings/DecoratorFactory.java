/*
 * Turns a range slider's min and max into a label from string resources; the distance decorator
 * reads only min, while the age decorator picks its format by comparing max with MAX_AGE.
 */
package com.rentefen.beat2beatapp.presentation.settings;

import com.rentefen.beat2beatapp.R;
import com.rentefen.beat2beatapp.domain.musicmattes.MusicMattesUseCase;
import com.rentefen.beat2beatapp.presentation.musicmates.MusicMatesRangeDecorator;

public final class DecoratorFactory {
    private DecoratorFactory() {
    }

    public static MusicMatesRangeDecorator createDistanceDecorator = (context, min, max) -> {

        // Only min is checked against both bounds, and the MIN_DISTANCE test runs first; for
        // example, a min of 50 that matches neither bound fills music_mates_distance_km with 50.
        final boolean maxValue = min == MusicMattesUseCase.MAX_DISTANCE;
        final boolean minValue = min == MusicMattesUseCase.MIN_DISTANCE;

        if (minValue) {
            return context.getString(R.string.less_than_10);
        }

        if (maxValue) {
            return context.getString(R.string.music_mates_worldwide);
        }

        return context.getString(R.string.music_mates_distance_km, min);
    };

    public static final MusicMatesRangeDecorator createAgeRangeDecorator = (context, min, max) -> {

        // A max below MAX_AGE uses music_mates_ages, and a max at or above it uses
        // music_mates_ages_max, both formatted with min and max.
        final boolean maxValue = max < MusicMattesUseCase.MAX_AGE;

        if (maxValue) {
            return context.getString(R.string.music_mates_ages, min, max);
        } else {
            return context.getString(R.string.music_mates_ages_max, min, max);
        }
    };
}
