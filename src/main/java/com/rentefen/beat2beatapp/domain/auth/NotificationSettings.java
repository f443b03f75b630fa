/*
 * Holds four notification switches (message pushes, match pushes, sound and vibration), read from
 * JSON by key and exposed read-only.
 */
package com.rentefen.beat2beatapp.domain.auth;

import com.google.gson.annotations.SerializedName;

public class NotificationSettings {

    /**
     * These are primitive booleans, so any switch missing from the data stays false.
     */
    @SerializedName("messagePush")
    boolean messagePush;
    @SerializedName("matchPush")
    boolean matchPush;
    @SerializedName("sound")
    boolean sound;
    @SerializedName("vibration")
    boolean vibration;

    public boolean isMessagePushesEnabled() {
        return messagePush;
    }

    public boolean isMatchPushesEnabled() {
        return matchPush;
    }

    public boolean isSoundEnabled() {
        return sound;
    }

    public boolean isVibrationEnabled() {
        return vibration;
    }
}
