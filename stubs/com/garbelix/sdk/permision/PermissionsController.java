// Stand-in for the GPC SDK's permissions controller: the SDK is not available here. Checks and requests
// POST_NOTIFICATIONS for real, through the game's own UI (request UI, or the no-ask UI leading to settings).
package com.garbelix.sdk.permision;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import com.garbelix.sdk.permision.listener.OnPermissionCustomUIOperationListener;
import com.garbelix.sdk.permision.listener.OnRequestPermissionResultListener;
import com.garbelix.sdk.permision.listener.OnShowPermissionCustomNotificationUI;

public class PermissionsController {
    private static final String PERMISSION = Manifest.permission.POST_NOTIFICATIONS;
    private static final int REQUEST_CODE = 0x4750;
    private static final String PREFS = "gpc_permission";
    private static final String KEY_ASKED = "post_notifications_asked";
    // The listener waiting for the system dialog's answer; static so any controller instance can deliver it.
    private static OnRequestPermissionResultListener pending;

    private final PermissionText text = new PermissionText();

    public boolean hasPostNotificationsPermission(Activity activity) {
        if (Build.VERSION.SDK_INT < 33) {
            return activity.getSystemService(NotificationManager.class).areNotificationsEnabled();
        }
        return activity.checkSelfPermission(PERMISSION) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPostNotificationsPermission(Activity activity, OnRequestPermissionResultListener l, OnShowPermissionCustomNotificationUI ui) {
        if (hasPostNotificationsPermission(activity)) {
            l.onPermissionGranted();
            return;
        }
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
        boolean mayAsk = Build.VERSION.SDK_INT >= 33
                && (!prefs.getBoolean(KEY_ASKED, false) || activity.shouldShowRequestPermissionRationale(PERMISSION));
        if (mayAsk) {
            ui.showRequestNotificationUI(new OnPermissionCustomUIOperationListener() {
                @Override
                public void onPositiveClick() {
                    prefs.edit().putBoolean(KEY_ASKED, true).apply();
                    pending = l;
                    activity.requestPermissions(new String[]{PERMISSION}, REQUEST_CODE);
                }

                @Override
                public void onNegativeClick() {
                    l.onPermissionDenied();
                }
            });
        } else {
            ui.showNoAskedNotificationUI(new OnPermissionCustomUIOperationListener() {
                @Override
                public void onPositiveClick() {
                    Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                    intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
                    activity.startActivity(intent);
                    l.onGotoPermissionSettingPage();
                }

                @Override
                public void onNegativeClick() {
                    l.onPermissionDeniedAndNoAsked();
                }
            });
        }
    }

    public void onRequestPermissionResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || pending == null) {
            return;
        }
        OnRequestPermissionResultListener l = pending;
        pending = null;
        boolean granted = false;
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (PERMISSION.equals(permissions[i])) {
                granted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            }
        }
        if (granted) {
            l.onPermissionGranted();
        } else {
            l.onPermissionDenied();
        }
    }

    public PermissionText getPostNotificationsPermissionText() {
        return text;
    }
}
