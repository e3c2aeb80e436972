// Stand-in for the operations SDK: the SDK is not available here. Keeps the proxy it is given,
// opens the closing-account page for the proxy's user and game, and shows operations messages (data key
// "ops_msg", optional "ops_title") as notifications with the configured icons.
package com.garbelix.operations;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;

import com.garbelix.operations.compact.OperationsCompatProxy;

import java.util.Map;

public class OperationsSDK {
    private static final String KEY_MESSAGE = "ops_msg";
    private static final String KEY_TITLE = "ops_title";
    private static final String CHANNEL = "ops_messages";
    private static OperationsSDK instance;

    private final OperationsI18N i18n = new OperationsI18N();
    private final TicketService ticketService = new TicketService(this);
    private final Object globalCallbacks = new Object();
    private OperationsCompatProxy proxy;

    public static synchronized OperationsSDK sharedInstance() {
        if (instance == null) {
            instance = new OperationsSDK();
        }
        return instance;
    }

    /** Nothing has to be fetched here, so the SDK is prepared at once; a null exception means no error. */
    public void init(OPSOnPreparedListener l) {
        l.onPrepared(null);
    }

    public void setProxy(OperationsCompatProxy proxy) {
        this.proxy = proxy;
    }

    OperationsCompatProxy getProxy() {
        return proxy;
    }

    public void setIntentModel(boolean intentModel) {
    }

    public Object getGlobalCallbacks() {
        return globalCallbacks;
    }

    public OperationsI18N getI18N() {
        return i18n;
    }

    public TicketService ticketService() {
        return ticketService;
    }

    public void didReceiveRemoteNotifications(Application app, Map<String, String> data, OperationsSDKNotificationConfig cfg) {
        String text = data == null ? null : data.get(KEY_MESSAGE);
        if (text == null || text.isEmpty()) {
            return;
        }
        String title = data.get(KEY_TITLE) != null ? data.get(KEY_TITLE) : app.getApplicationInfo().loadLabel(app.getPackageManager()).toString();
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Announcements", NotificationManager.IMPORTANCE_DEFAULT));
        Notification.Builder builder = new Notification.Builder(app, CHANNEL)
                .setContentTitle(title)
                .setContentText(text)
                .setSmallIcon(cfg.getSmallIcon())
                .setAutoCancel(true);
        if (cfg.getLargeIcon() != 0) {
            builder.setLargeIcon(BitmapFactory.decodeResource(app.getResources(), cfg.getLargeIcon()));
        }
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch != null) {
            builder.setContentIntent(PendingIntent.getActivity(app, text.hashCode(), launch,
                    PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }
        nm.notify(CHANNEL, text.hashCode(), builder.build());
    }
}
