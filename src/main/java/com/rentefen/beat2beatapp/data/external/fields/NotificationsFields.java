/*
 * Declares notification setting keys, all four requested together under notificationSettings.
 */
package com.rentefen.beat2beatapp.data.external.fields;

public interface NotificationsFields {
    String MATCH_PUSH = "matchPush";
    String MESSAGE_PUSH = "messagePush";
    String SOUND = "sound";
    String VIBRATION = "vibration";
}
