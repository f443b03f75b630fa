/*
 * Maps slider progress 0..100 to a distance 1..201 and back, e.g. progress 50 gives
 * floor(0.5*200+1)=101, and 101 gives 50.
 */
package com.rentefen.beat2beatapp.presentation.musicmates;

public class DistanceConverter {

    public static final int MIN_DISTANCE = 1;
    public static final int MAX_DISTANCE = 201;

    public static int convertProgressToValue(int progress) {
        return (int) Math.floor(1f * progress / 100 * 200 + 1);

    }

    public static int convertValueToProgress(int value) {
        return (int) Math.floor(Math.abs((value - 1f) / 200) * 100);
    }
}
