// Stand-in for the AppsFlyer SDK's AppsFlyerLib: the SDK is not available here; keeps its setup,
// reports organic attribution from the launches kept in SharedPreferences, and logs each event.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private boolean debugLog;
    private String devKey;
    private AppsFlyerConversionListener listener;
    private String customerUserId;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.listener = listener;
        debug("init devKey=" + devKey + " package=" + context.getPackageName());
        return this;
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
        debug("setCustomerUserId " + id);
    }

    /**
     * Unlike the AppsFlyer SDK, which fetches attribution from its servers, this stub always
     * reports an organic install and only records the first launch time locally.
     */
    public void start(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("appsflyer", Context.MODE_PRIVATE);
        boolean first = !prefs.contains("install_time");
        if (first) {
            prefs.edit().putLong("install_time", System.currentTimeMillis()).commit();
        }
        Map<String, Object> data = new HashMap<>();
        data.put("af_status", "Organic");
        data.put("is_first_launch", first);
        data.put("install_time", prefs.getLong("install_time", 0));
        debug("start devKey=" + devKey + " conversion " + data);
        if (listener != null) {
            listener.onConversionDataSuccess(data);
        }
    }

    /**
     * Only written to the Android log here; the SDK sends the event to AppsFlyer.
     */
    public void logEvent(Context context, String eventName, Map<String, Object> values) {
        Log.i(TAG, "logEvent " + eventName + " " + values + " customerUserId=" + customerUserId);
    }

    private void debug(String message) {
        if (debugLog) {
            Log.d(TAG, message);
        }
    }
}
