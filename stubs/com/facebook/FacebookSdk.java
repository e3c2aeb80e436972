// Stand-in for the Facebook SDK's FacebookSdk: the SDK is not available here; keeps the debug flag
// and the logging behaviours the game turns on.
package com.facebook;

import android.util.Log;

import java.util.EnumSet;
import java.util.Set;

public class FacebookSdk {
    private static final String TAG = "FacebookSdk";
    private static boolean debugEnabled;
    private static final Set<LoggingBehavior> loggingBehaviors = EnumSet.noneOf(LoggingBehavior.class);

    public static void setIsDebugEnabled(boolean enabled) {
        debugEnabled = enabled;
        Log.d(TAG, "setIsDebugEnabled " + enabled);
    }

    public static void addLoggingBehavior(LoggingBehavior behavior) {
        loggingBehaviors.add(behavior);
        Log.d(TAG, "addLoggingBehavior " + behavior + ", now " + loggingBehaviors + ", debug " + debugEnabled);
    }
}
