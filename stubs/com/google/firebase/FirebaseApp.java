// Stand-in for the Firebase SDK's FirebaseApp: the SDK is not available here; the default app is
// the application context it was initialised with.
package com.google.firebase;

import android.content.Context;
import android.util.Log;

public class FirebaseApp {
    private static FirebaseApp defaultApp;
    private final Context context;

    private FirebaseApp(Context context) {
        this.context = context;
    }

    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null || defaultApp.context != context.getApplicationContext()) {
            defaultApp = new FirebaseApp(context.getApplicationContext());
            Log.i("FirebaseApp", "initialized for " + context.getPackageName());
        }
        return defaultApp;
    }
}
