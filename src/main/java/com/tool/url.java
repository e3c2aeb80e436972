/*
 * Opens links for the game from a single stored activity. init stores the activity, and openUrl
 * chooses an intent by the link's scheme and starts it on that activity's UI thread; openUrlByType
 * passes a type code on to InvokeHelper.GotoURL.
 */
package com.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class url {
    private static Activity s_OpenglActivity = null;

    static public void init(Activity act) {
        s_OpenglActivity = act;
    }

    static public void openUrlByType(int type) {
        try {
            InvokeHelper.GotoURL(type);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Null or empty input is ignored. Each call's runnable opens its own URL.
     */
    static public void openUrl(final String url_input) {
        // Also returns quietly if init has not stored an activity yet.
        if (url_input == null || url_input.isEmpty() || null == s_OpenglActivity) {
            return;
        }
        s_OpenglActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Log.v(LOG_TAG, "url_log:" + url_input);
                    // market links start in a new task, mailto links use ACTION_SENDTO, and
                    // anything else goes to ACTION_VIEW. If no app can take the intent,
                    // startActivity throws and the catch only prints it.
                    if (url_input.startsWith("market://")) {
                        Log.v(LOG_TAG, "url_log2:market");
                        Uri uri = Uri.parse(url_input);
                        Intent it = new Intent(Intent.ACTION_VIEW, uri);
                        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        s_OpenglActivity.startActivity(it);
                    } else if (url_input.startsWith("mailto:")) {
                        Log.v(LOG_TAG, "url_log3:mailto");
                        Uri uri = Uri.parse(url_input);
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        s_OpenglActivity.startActivity(it);
                    } else {
                        Log.v(LOG_TAG, "url_log4:Intent.ACTION_VIEW");
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url_input));
                        s_OpenglActivity.startActivity(intent);
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }

            }
        });
    }

    private static final String LOG_TAG = "log---";
}
