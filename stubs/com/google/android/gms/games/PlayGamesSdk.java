// Stand-in for the Play Games SDK's PlayGamesSdk: the SDK is not available here; initialising only
// logs, since the clients keep their state in the app's SharedPreferences.
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public class PlayGamesSdk {
    public static void initialize(Context context) {
        Log.i("PlayGames", "initialized for " + context.getPackageName());
    }
}
