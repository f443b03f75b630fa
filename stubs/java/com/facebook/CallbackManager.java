// Stand-in for the Facebook SDK's result router (com.facebook.CallbackManager), not served; see LoginManager.
package com.facebook;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Hands activity results to the callbacks registered for their request codes.
 */
public interface CallbackManager {

    /**
     * False if no callback is registered for requestCode.
     */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
