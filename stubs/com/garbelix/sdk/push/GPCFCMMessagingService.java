// Stand-in for the GPC SDK's push messaging service: the SDK and the push service are not available here.
// A received message (text under data key "msg", id under "msg_id") is posted as a notification with the
// handler's title and icon; tapping it launches the app with the message id.
package com.garbelix.sdk.push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public abstract class GPCFCMMessagingService extends Service {
    static final String KEY_TEXT = "msg";
    static final String KEY_ID = "msg_id";
    private static final String CHANNEL = "gpc_push";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void onMessageReceived(RemoteMessage message) {
        Map<String, String> data = message.getData();
        String text = data == null ? null : data.get(KEY_TEXT);
        if (text == null || text.isEmpty()) {
            return;
        }
        String id = data.get(KEY_ID) != null ? data.get(KEY_ID) : Long.toString(System.currentTimeMillis());
        GPCPushMessageHandler handler = getGPCPushMessageHandler();
        NotificationManager nm = getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Messages", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(this, CHANNEL)
                .setContentTitle(handler.notificationTitle())
                .setSmallIcon(handler.notificationIcon())
                .setContentText(text)
                .setAutoCancel(true);
        Intent launch = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launch != null) {
            launch.putExtra(GPCMessageMarker.EXTRA_MESSAGE_ID, id);
            builder.setContentIntent(PendingIntent.getActivity(this, id.hashCode(), launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nm.notify(id.hashCode(), builder.build());
    }

    public abstract GPCPushMessageHandler getGPCPushMessageHandler();
}
