/*
 * Receives Firebase push messages and lets the GPC base service handle each one first. It then
 * forwards the message data to the operations SDK along with notification icons.
 * getGPCPushMessageHandler gives the base service the app name as the notification title and the
 * white icon.
 */
package com.syvitia.android.conquerors2;

import com.google.firebase.messaging.RemoteMessage;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.OperationsSDKNotificationConfig;
import com.garbelix.sdk.push.GPCFCMMessagingService;
import com.garbelix.sdk.push.GPCPushMessageHandler;

import java.util.Map;

public class MyFirebaseMessagingService extends GPCFCMMessagingService {
    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Map<String, String> data = remoteMessage.getData();

        // A new proxy replaces the old one on every received message, so the operations SDK has
        // the session and game lookups before it handles the data.
        OperationsSDK.sharedInstance().setProxy(new OperationsSDKDefaultCompatProxy());    // 设置通讯插件

        OperationsSDKNotificationConfig notificationConfig = new OperationsSDKNotificationConfig();
        notificationConfig.setSmallIcon(R.drawable.white_icon);
        notificationConfig.setLargeIcon(R.drawable.icon);
        // getApplication() passes the application object rather than the service itself.
        OperationsSDK.sharedInstance().didReceiveRemoteNotifications(getApplication(), data,notificationConfig);
    }

    @Override
    public GPCPushMessageHandler getGPCPushMessageHandler() {
        GPCPushMessageHandler handler = new GPCPushMessageHandler(getApplicationContext()) {
            @Override
            public String notificationTitle() {
                return MyFirebaseMessagingService.this.getApplicationContext().getString(R.string.app_name);
            }

            @Override
            public int notificationIcon() {
                return R.drawable.white_icon;
            }
        };

        return handler;
    }
}
