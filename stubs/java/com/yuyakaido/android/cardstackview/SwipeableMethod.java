// Stand-in for the card stack library's swipe modes (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

/**
 * Automatic: cards leave only through CardStackView.swipe(), never by a finger drag.
 */
public enum SwipeableMethod {
    Automatic
}
