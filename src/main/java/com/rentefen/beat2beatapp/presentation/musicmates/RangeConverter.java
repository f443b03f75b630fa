/*
 * Maps progress 0..100 to ages 16..45 and back; e.g. progress 50 gives 29*50/100+16=30 by integer
 * division, while 30 maps back to ceil(48.3)=49.
 */
package com.rentefen.beat2beatapp.presentation.musicmates;

public class RangeConverter {

    private static final int MIN_AVAILABLE_YEAR = 16;
    private static final int MAX_AVAILABLE_YEAR = 45;


    public static int convertProgressToValue(int progress) {
        return (MAX_AVAILABLE_YEAR - MIN_AVAILABLE_YEAR) * progress / 100 + MIN_AVAILABLE_YEAR;
    }

    static int convertValueToProgress(int value) {
        return (int) Math.ceil(Math.abs((value - MIN_AVAILABLE_YEAR) * 1f / (MAX_AVAILABLE_YEAR - MIN_AVAILABLE_YEAR) * 100));
    }
}
