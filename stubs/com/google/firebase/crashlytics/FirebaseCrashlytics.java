// Stand-in for the Firebase Crashlytics SDK: the SDK is not available here; keeps the user id that
// crash reports would carry and logs it.
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private String userId;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setUserId(String id) {
        userId = id;
        Log.i("FirebaseCrashlytics", "setUserId " + userId);
    }
}
