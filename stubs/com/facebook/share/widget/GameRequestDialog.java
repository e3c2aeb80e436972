// Stand-in for the Facebook SDK's GameRequestDialog: the SDK is not available here; opens the game
// request page built from the content.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.share.model.GameRequestContent;

public class GameRequestDialog {
    static final String REQUEST_URL = "https://www.example.com/dialog/apprequests";
    private final Activity activity;

    public GameRequestDialog(Activity activity) {
        this.activity = activity;
    }

    public void show(GameRequestContent content) {
        Uri.Builder uri = Uri.parse(REQUEST_URL).buildUpon();
        append(uri, "message", content.getMessage());
        append(uri, "to", content.getTo());
        append(uri, "data", content.getData());
        append(uri, "title", content.getTitle());
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }

    private static void append(Uri.Builder uri, String name, String value) {
        if (value != null) {
            uri.appendQueryParameter(name, value);
        }
    }
}
