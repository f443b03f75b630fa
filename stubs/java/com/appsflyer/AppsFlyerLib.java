// Stand-in for the AppsFlyer analytics SDK (com.appsflyer.AppsFlyerLib), not served: events are written to the log.
package com.appsflyer;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Records each tracked event as an info line under the tag "AppsFlyerLib" instead of sending it
 * to the analytics service.
 */
public class AppsFlyerLib {

    private static final String TAG = "AppsFlyerLib";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    private AppsFlyerLib() {
    }

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    /**
     * eventValues may be null.
     */
    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + (eventValues != null ? " " + eventValues : "")
                + " from " + context.getPackageName());
    }
}
