// Stand-in for the GPC SDK's push message marker: the SDK is not available here. When the app is opened from
// a push notification, the message id is recorded as opened (SharedPreferences "gpc_push", key "opened_msg_id").
package com.garbelix.sdk.push;

import android.app.Activity;
import android.content.Intent;

public class GPCMessageMarker {
    static final String EXTRA_MESSAGE_ID = "gpc_push_msg_id";

    public static void onMessageUpdateState(Activity activity, Intent intent) {
        String id = intent == null ? null : intent.getStringExtra(EXTRA_MESSAGE_ID);
        if (id == null) {
            return;
        }
        activity.getSharedPreferences("gpc_push", Activity.MODE_PRIVATE).edit().putString("opened_msg_id", id).apply();
        // Recorded once: a later onResume with the same intent does not record it again.
        intent.removeExtra(EXTRA_MESSAGE_ID);
    }
}
