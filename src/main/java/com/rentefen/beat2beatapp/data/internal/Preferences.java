/*
 * Reads and writes app state in one private SharedPreferences file: sign-in flags, the access and
 * push tokens, like limits, the chat currently open, rating and dialog flags, and notification
 * switches. Each getter supplies its own default when a key has never been written, and each
 * setter opens a fresh editor. Most writes use apply, which returns before the disk write
 * finishes; the sign-in flag and the access token use commit instead. logOut clears only the keys
 * tied to the signed-in user and keeps the rest.
 */
package com.rentefen.beat2beatapp.data.internal;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Preferences {

    private static final String NAME = "preferences";
    private static final int MODE = Context.MODE_PRIVATE;
    private static final String FIRST_SIGN_IN_KEY = "first_login_key";
    private static final String SIGNED_KEY = "signed_key";
    private static final String ACCESS_TOKEN_KEY = "access_token_key";
    private static final String LIKE_USES = "like_uses";
    private static final String USER_ID_WITH_OPENED_CHAT = "user_id_with_opened_chat";
    private static final String IS_CHATS_EMPTY = "is_chats_empty";
    private static final String APP_RATED = "app_rated";
    private static final String APP_RATE_DIALOG_DATE = "app_rate_dialog_date";
    private static final String PUSH_TOKEN = "push_token";
    private static final String NOTIFICATION_ACCESS_DIALOG_SHOWN = "notification_access_dialog_shown";
    private static final String LIKE_MAX_COUNT = "like_max_count";
    private static final String LIKE_INCREMENT_PERIOD = "like_increment_period";
    private static final String NOTIFICATION_PUSH_NEW_MATCHES = "notification_push_new_matches";
    private static final String NOTIFICATION_PUSH_MESSAGES = "notification_push_messages";
    private static final String NOTIFICATION_INAPP_SOUNDS = "notification_inapp_sounds";
    private static final String NOTIFICATION_INAPP_VIBRATION = "notification_inapp_vibration";
    private static final String FIRST_MATCHES_LAUNCH = "first_matches_launch";
    private static final String SPOTIFY_CHECK_MADE = "spotify_check_made";

    /**
     * Opened once in the constructor; every accessor reads and writes through this one instance.
     */
    private SharedPreferences preferences;

    public Preferences(@NonNull final Context context) {
        preferences = context.getSharedPreferences(NAME, MODE);
    }

    @Deprecated
    public void saveFirstSignIn(final boolean isFirstSignIn) {
        preferences.edit().putBoolean(FIRST_SIGN_IN_KEY, isFirstSignIn).apply();
    }

    @Deprecated
    public boolean isUserFirstSignIn() {
        return preferences.getBoolean(FIRST_SIGN_IN_KEY, false);
    }

    public boolean isUserSigned() {
        return preferences.getBoolean(SIGNED_KEY, false);
    }

    public void saveUserSigned(boolean isUserSigned) {
        // commit writes to disk before returning, so the signed flag is stored even if the process
        // ends right afterwards.
        preferences.edit().putBoolean(SIGNED_KEY, isUserSigned).commit();
    }

    public boolean isUserChatOpened(final String userId) {
        // Compares the stored id with the given one. When nothing is stored, the stored side is
        // "", so only an empty userId matches. A null userId never matches.
        return preferences.getString(USER_ID_WITH_OPENED_CHAT, "")
                .equals(userId);
    }

    public void setChatsEmpty(boolean isChatsEmpty) {
        preferences.edit().putBoolean(IS_CHATS_EMPTY, isChatsEmpty).apply();
    }

    public boolean wasChatsEmpty() {
        return preferences.getBoolean(IS_CHATS_EMPTY, false);
    }

    public boolean isAppRated() {
        return preferences.getBoolean(APP_RATED, false);
    }

    public void setAppRated() {
        preferences.edit().putBoolean(APP_RATED, true).apply();
    }

    public void setAppRatedDialogDate(long appRatedDialogDate) {
        preferences.edit().putLong(APP_RATE_DIALOG_DATE, appRatedDialogDate).apply();
    }

    public long getAppRatedDialogDate() {
        // -1 means no dialog date has ever been saved. It also reads as -1 again after logOut
        // removes the key.
        return preferences.getLong(APP_RATE_DIALOG_DATE, -1);
    }

    public void saveUserChatId(final String userId) {
        preferences.edit().putString(USER_ID_WITH_OPENED_CHAT, userId).apply();
    }

    @Nullable
    public String getAccessToken() {
        // Returns "" rather than null when no token has been saved or after logOut has removed it.
        return preferences.getString(ACCESS_TOKEN_KEY, "");
    }

    @NonNull
    public void saveAccessToken(@Nullable final String accessToken) {
        // Like saveUserSigned, this uses commit so the token is on disk before the method returns.
        preferences.edit().putString(ACCESS_TOKEN_KEY, accessToken).commit();
    }

    @Nullable
    public String getPushToken() {
        return preferences.getString(PUSH_TOKEN, "");
    }

    public void savePushToken(@Nullable final String pushToken) {
        preferences.edit().putString(PUSH_TOKEN, pushToken).apply();
    }

    public boolean isNotificationAccessDialogShown() {
        return preferences.getBoolean(NOTIFICATION_ACCESS_DIALOG_SHOWN, false);
    }

    public void setNotificationAccessDialogShown() {
        preferences.edit().putBoolean(NOTIFICATION_ACCESS_DIALOG_SHOWN, true).apply();
    }

    /**
     * The like values default to 0 until set. logOut resets the use count by removing it, but
     * keeps the max count and the increment period.
     */
    public int getLikeUses() {
        return preferences.getInt(LIKE_USES, 0);
    }

    public void setLikeUses(final int likeUses) {
        preferences.edit().putInt(LIKE_USES, likeUses).apply();
    }

    public int getLikeMaxCount() {
        return preferences.getInt(LIKE_MAX_COUNT, 0);
    }

    public void setLikeMaxCount(final int likeMaxCount) {
        preferences.edit().putInt(LIKE_MAX_COUNT, likeMaxCount).apply();
    }

    public long getLikeIncrementPeriod() {
        return preferences.getLong(LIKE_INCREMENT_PERIOD, 0);
    }

    public void setLikeIncrementPeriod(final long likeIncrementPeriod) {
        preferences.edit().putLong(LIKE_INCREMENT_PERIOD, likeIncrementPeriod).apply();
    }

    /**
     * Removes nine keys in one edit. The push token, like max count, increment period, the four
     * notification switches, the first-matches flag and the notification-dialog flag survive. A
     * later sign-in therefore reads their old values.
     */
    public void logOut() {
        preferences.edit()
                .remove(FIRST_SIGN_IN_KEY)
                .remove(SIGNED_KEY)
                .remove(ACCESS_TOKEN_KEY)
                .remove(LIKE_USES)
                .remove(USER_ID_WITH_OPENED_CHAT)
                .remove(SPOTIFY_CHECK_MADE)
                .remove(APP_RATE_DIALOG_DATE)
                .remove(APP_RATED)
                .remove(IS_CHATS_EMPTY)
                .apply();
    }

    public void saveNotificationPushNewMatches(final boolean isNotificationPushNewMatches) {
        preferences.edit().putBoolean(NOTIFICATION_PUSH_NEW_MATCHES, isNotificationPushNewMatches).apply();
    }

    public boolean getNotificationPushNewMatches() {
        // The four notification switches default to true, so each reads as on until it is
        // explicitly turned off.
        return preferences.getBoolean(NOTIFICATION_PUSH_NEW_MATCHES, true);
    }

    public void saveNotificationPushMessages(final boolean isNotificationPushMessages) {
        preferences.edit().putBoolean(NOTIFICATION_PUSH_MESSAGES, isNotificationPushMessages).apply();
    }

    public boolean getNotificationPushMessages() {
        return preferences.getBoolean(NOTIFICATION_PUSH_MESSAGES, true);
    }

    public void saveNotificationInAppSounds(final boolean isNotificationInAppSounds) {
        preferences.edit().putBoolean(NOTIFICATION_INAPP_SOUNDS, isNotificationInAppSounds).apply();
    }

    public boolean getNotificationInAppSounds() {
        return preferences.getBoolean(NOTIFICATION_INAPP_SOUNDS, true);
    }

    public void saveNotificationInAppVibration(final boolean isNotificationInAppVibration) {
        preferences.edit().putBoolean(NOTIFICATION_INAPP_VIBRATION, isNotificationInAppVibration).apply();
    }

    public boolean getNotificationInAppVibration() {
        return preferences.getBoolean(NOTIFICATION_INAPP_VIBRATION, true);
    }

    public boolean getFirstMatchesLaunch() {
        // Defaults to true, so the first read before any write reports a first launch. logOut does
        // not reset this flag.
        return preferences.getBoolean(FIRST_MATCHES_LAUNCH, true);
    }

    public void setFirstMatchesLaunch(final boolean firstMatchesLaunch) {
        preferences.edit().putBoolean(FIRST_MATCHES_LAUNCH, firstMatchesLaunch).apply();
    }

    public boolean isSpotifyCheckMade() {
        // logOut removes this flag, so it reads false again afterwards until setSpotifyCheckMade
        // is called.
        return preferences.getBoolean(SPOTIFY_CHECK_MADE, false);
    }

    public void setSpotifyCheckMade() {
        preferences.edit().putBoolean(SPOTIFY_CHECK_MADE, true).apply();
    }
}
