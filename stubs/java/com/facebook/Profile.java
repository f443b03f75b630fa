// Stand-in for the Facebook SDK's user profile (com.facebook.Profile), not served; see LoginManager.
package com.facebook;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * The current profile. Setting a different one notifies every tracking ProfileTracker;
 * LoginManager.logOut() clears it.
 */
public final class Profile {

    private static final List<ProfileTracker> trackers = new ArrayList<>();
    @Nullable
    private static Profile currentProfile;

    public static void setCurrentProfile(@Nullable Profile profile) {
        final Profile oldProfile = currentProfile;
        currentProfile = profile;
        if (oldProfile == profile) {
            return;
        }
        // A tracker may stop tracking from its own callback, so a copy is walked.
        for (ProfileTracker tracker : new ArrayList<>(trackers)) {
            tracker.onCurrentProfileChanged(oldProfile, profile);
        }
    }

    static void addTracker(ProfileTracker tracker) {
        trackers.add(tracker);
    }

    static void removeTracker(ProfileTracker tracker) {
        trackers.remove(tracker);
    }
}
