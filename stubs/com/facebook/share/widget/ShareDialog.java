// Stand-in for the Facebook SDK's ShareDialog: the SDK is not available here; starts the share for
// a result, which comes back through the CallbackManager to the registered callback.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.CallbackRegistry;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int SHARE_REQUEST_CODE = 0xFB11;
    public static final String EXTRA_ERROR = "error";
    static final String SHARE_URL = "https://www.example.com/dialog/share";

    public enum Mode {
        WEB
    }

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * True only for ShareLinkContent in this stub; the SDK also accepts other content types, such
     * as photos and videos.
     */
    public static boolean canShow(Class<?> contentType) {
        return contentType == ShareLinkContent.class;
    }

    public void registerCallback(CallbackManager cm, FacebookCallback<Sharer.Result> cb) {
        ((CallbackRegistry) cm).register(SHARE_REQUEST_CODE, (resultCode, data) -> deliver(resultCode, data, cb));
    }

    public void show(ShareLinkContent content) {
        // The SDK shows the Facebook share dialog; this stub instead hands the link as plain text
        // to any app that takes ACTION_SEND.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, String.valueOf(content.getContentUrl()));
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }

    public void show(ShareLinkContent content, Mode mode) {
        Uri uri = Uri.parse(SHARE_URL).buildUpon()
                .appendQueryParameter("href", String.valueOf(content.getContentUrl()))
                .build();
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), SHARE_REQUEST_CODE);
    }

    private static void deliver(int resultCode, Intent data, FacebookCallback<Sharer.Result> cb) {
        if (resultCode == Activity.RESULT_CANCELED) {
            cb.onCancel();
            return;
        }
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (resultCode != Activity.RESULT_OK || error != null) {
            cb.onError(new FacebookException(error != null ? error
                    : "share failed (result code " + resultCode + ")"));
            return;
        }
        cb.onSuccess(new Sharer.Result(null));
    }
}
