/*
 * Opens web pages taken from the GPCSDK URL bundle in whatever app the system picks for viewing
 * them. Init has to run first: it stores the game instance in static state and asks the SDK to
 * prepare the URL bundle. Each goto method then fetches one URL from the prepared bundle
 * asynchronously. In the callback, it either toasts the error code or starts an ACTION_VIEW intent
 * from the given activity.
 */
package com.drarizo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCURLBundle;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.syvitia.android.conquerors2.CQ2;
import com.drarizo.utils.GlobalToast;

public class LinkHelper {
    private static CQ2 GameInstance;


    /**
     * The preparation result arrives later through onPrepared, not when Init returns, so Init
     * itself reports nothing to its caller.
     */
    public static void Init(CQ2 instance){
        GameInstance = instance;
        //Pre-load url
        GPCSDK.kungfu().prepareURLBundle(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException e) {
                // The listener always gets an exception object; isOccurred, not a null check,
                // tells failure from success.
                if (e.isOccurred()) {
                    GlobalToast.sharedInstance().show(e);
                }
            }
        });
    }


    /**
     * The activity is captured by the callback and used only after the URL comes back.
     */
    public static void gotoLiveURL(final Activity activity) {
        GPCSDK.kungfu().getPreparedURLBundle().livechatURL(new GPCURLBundle.GPCURLBundleListener() {
            @Override
            public void onComplete(GPCException e, String s) {
                if (e.isOccurred()) {
                    // Only the error code is shown here, while Init passes the whole exception to
                    // the toast.
                    GlobalToast.sharedInstance().show(e.getCode());
                    return;
                }
                // Uri.parse does not validate its input, so any returned string becomes a Uri and
                // the system decides which app handles it.
                Uri uri = Uri.parse(s);
                // 调用系统方法
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // startActivity throws ActivityNotFoundException when no installed app can view
                // the URI.
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Same flow as gotoLiveURL, but asks the bundle for the payment live chat URL.
     */
    public static void gotoPaymentLivechatURL(final Activity activity) {
        GPCSDK.kungfu().getPreparedURLBundle().paymentLivechatURL(new GPCURLBundle.GPCURLBundleListener() {
            @Override
            public void onComplete(GPCException e, String s) {
                if (e.isOccurred()) {
                    GlobalToast.sharedInstance().show(e.getCode());
                    return;
                }
                Uri uri = Uri.parse(s);
                // 调用系统方法
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Same flow as gotoLiveURL, using the forum URL.
     */
    public static void gotoForumURL(final Activity activity) {
        GPCSDK.kungfu().getPreparedURLBundle().forumURL(new GPCURLBundle.GPCURLBundleListener() {
            @Override
            public void onComplete(GPCException e, String s) {
                if (e.isOccurred()) {
                    GlobalToast.sharedInstance().show(e.getCode());
                    return;
                }
                Uri uri = Uri.parse(s);
                // 调用系统方法
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }
    /**
     * Same flow as gotoLiveURL, using the service URL.
     */
    public static void gotoServiceURL(final Activity activity) {
        GPCSDK.kungfu().getPreparedURLBundle().serviceURL(new GPCURLBundle.GPCURLBundleListener() {
            @Override
            public void onComplete(GPCException e, String s) {
                if (e.isOccurred()) {
                    GlobalToast.sharedInstance().show(e.getCode());
                    return;
                }
                Uri uri = Uri.parse(s);
                // 调用系统方法
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            }
        });
    }
}
