// Stand-in for the card stack library's animation lengths (com.yuyakaido.android.cardstackview), not served.
package com.yuyakaido.android.cardstackview;

public enum Duration {
    Normal(200);

    /**
     * Length in milliseconds.
     */
    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
