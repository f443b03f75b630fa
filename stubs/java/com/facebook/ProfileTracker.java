// Stand-in for the Facebook SDK's profile tracker (com.facebook.ProfileTracker), not served; see Profile.
package com.facebook;

/**
 * Between startTracking() and stopTracking(), onCurrentProfileChanged is called for each change
 * of Profile.getCurrentProfile().
 */
public abstract class ProfileTracker {

    private boolean tracking;

    protected abstract void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile);

    public void startTracking() {
        if (!tracking) {
            tracking = true;
            Profile.addTracker(this);
        }
    }

    public void stopTracking() {
        if (tracking) {
            tracking = false;
            Profile.removeTracker(this);
        }
    }
}
