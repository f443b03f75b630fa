/*
 * Notification switches sent inside the settings request body under the notificationSettings key:
 * message push, match push, sound and vibration.
 */
package com.rentefen.beat2beatapp.data.external.settings;

import com.google.gson.annotations.SerializedName;

public class NotificationRequestParams {

    @SerializedName("messagePush")
    public Boolean messagePush;

    @SerializedName("matchPush")
    public Boolean matchPush;

    @SerializedName("sound")
    public Boolean sound;

    @SerializedName("vibration")
    public Boolean vibration;

    /**
     * The fields are boxed Booleans, so any of them can be left null. Each argument is stored as
     * given, with no defaults applied.
     */
    public NotificationRequestParams(Boolean messagePush, Boolean matchPush, Boolean sound, Boolean vibration) {
        this.messagePush = messagePush;
        this.matchPush = matchPush;
        this.sound = sound;
        this.vibration = vibration;
    }
}
