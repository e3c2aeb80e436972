// Stand-in for the Facebook SDK's AppEventsLogger: the SDK is not available here; writes each app
// event and its parameters to the Android log.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private static final String TAG = "AppEventsLogger";
    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    /**
     * Only written to the Android log here; the Facebook SDK sends the event to Facebook.
     */
    public void logEvent(String eventName, Bundle params) {
        Log.i(TAG, packageName + " event " + eventName + " " + describe(params));
    }

    public void logEvent(String eventName, double valueToSum, Bundle params) {
        Log.i(TAG, packageName + " event " + eventName + " valueToSum=" + valueToSum + " " + describe(params));
    }

    private static String describe(Bundle params) {
        StringBuilder sb = new StringBuilder("{");
        if (params != null) {
            for (String key : params.keySet()) {
                if (sb.length() > 1) {
                    sb.append(", ");
                }
                sb.append(key).append('=').append(params.get(key));
            }
        }
        return sb.append('}').toString();
    }
}
