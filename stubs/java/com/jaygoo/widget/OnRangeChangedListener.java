// Stand-in for the RangeSeekBar library's listener (com.jaygoo.widget), not served.
package com.jaygoo.widget;

/**
 * isFromUser is true only for changes made by a touch; setValue reports false. isLeft tells which
 * thumb the touch moves (always the left one in single mode).
 */
public interface OnRangeChangedListener {

    void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser);

    void onStartTrackingTouch(RangeSeekBar view, boolean isLeft);

    void onStopTrackingTouch(RangeSeekBar view, boolean isLeft);
}
