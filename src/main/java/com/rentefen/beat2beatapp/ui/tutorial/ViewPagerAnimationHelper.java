package com.rentefen.beat2beatapp.ui.tutorial;

import android.text.TextUtils;

import androidx.annotation.Nullable;

public class ViewPagerAnimationHelper {

    private static final float COEFFICIENT_1 = 0.065f;
    private static final float COEFFICIENT_2 = 2.5f;

    private ViewPagerAnimationHelper(){
        /* For non-instantiability*/
    }

    /**
     * This method calculates TextViewPager animation delay
     * according to quantity of message characters
     *
     * @param message for TextViewPager
     * @return delay time
     */
    public static int calculateViewPagerDelay(@Nullable CharSequence message) {
        // With a 40-character message, the delay is round(40 × 0.065 + 2.5) = round(5.1) = 5.
        return calculateDelay(message, COEFFICIENT_1, COEFFICIENT_2);
    }

    /**
     * This method calculates error message delay
     * according to quantity of message characters
     *
     * @param message error message
     * @return delay time
     */
    public static int calculateErrorMessagesDelay(@Nullable CharSequence message) {
        // Uses the same coefficients as the pager delay, so both delays are equal for equal
        // lengths.
        return calculateDelay(message, COEFFICIENT_1, COEFFICIENT_2);
    }

    private static int calculateDelay(@Nullable CharSequence message,
                                      float coefficient1,
                                      float coefficient2) {
        // A null or empty message gives a delay of 0.
        if (!TextUtils.isEmpty(message)){
            int length = message.length();
            return Math.round(length * coefficient1 + coefficient2);
        } else {
            return 0;
        }
    }
}
