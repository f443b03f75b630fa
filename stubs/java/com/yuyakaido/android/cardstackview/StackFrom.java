// Stand-in for the card stack library's stacking side (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

/**
 * Top: the cards beneath the top card peek out above it.
 */
public enum StackFrom {
    Top
}
