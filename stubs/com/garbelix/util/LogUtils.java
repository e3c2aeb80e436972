// Stand-in for the GPC SDK's log helper: the SDK is not available here; writes to the Android log.
package com.garbelix.util;

import android.util.Log;

public class LogUtils {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }
}
