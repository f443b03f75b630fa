// Stand-in for the card stack library's swipe direction (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    public static final List<Direction> VERTICAL = Collections.unmodifiableList(Arrays.asList(Top, Bottom));
}
