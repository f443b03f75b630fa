/*
 * Returns a random int from min to max inclusive.
 */
package com.rentefen.beat2beatapp.utils;

public class MathUtils {

    private MathUtils() {
    }

    public static int randInt(int min, int max) {

        int range = (max - min) + 1;
        return min + (int) (Math.random() * range);
    }

}
