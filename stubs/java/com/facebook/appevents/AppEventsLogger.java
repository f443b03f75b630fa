// Stand-in for the Facebook SDK's app event logger (com.facebook.appevents.AppEventsLogger), not served: events are written to the log.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

/**
 * Records each event as an info line under the tag "AppEventsLogger" instead of sending it to the
 * service.
 */
public class AppEventsLogger {

    private static final String TAG = "AppEventsLogger";

    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public void logEvent(String eventName) {
        Log.i(TAG, "logEvent " + eventName + " from " + packageName);
    }
}
