/*
 * Immutable holder for the four notification flags the settings screen shows. The presenter builds
 * it from four repository reads taken in the same order as the constructor parameters.
 */
package com.rentefen.beat2beatapp.presentation.profile;

public class ProfileNotificationViewState {

    private final boolean newMatches;
    private final boolean pushMessages;
    private final boolean sounds;
    private final boolean vibration;

    /**
     * Single.zip fills these parameters by position through a method reference, so reordering them
     * would silently swap switch values.
     */
    public ProfileNotificationViewState(boolean newMatches, boolean pushMessages, boolean sounds, boolean vibration) {
        this.newMatches = newMatches;
        this.pushMessages = pushMessages;
        this.sounds = sounds;
        this.vibration = vibration;
    }

    public boolean isNewMatches() {
        return newMatches;
    }

    public boolean isPushMessages() {
        return pushMessages;
    }

    public boolean isSounds() {
        return sounds;
    }

    public boolean isVibration() {
        return vibration;
    }
}
