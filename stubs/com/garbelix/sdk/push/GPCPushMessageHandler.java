// Stand-in for the GPC SDK's push message handler: the SDK is not available here; the app supplies the
// title and icon of push notifications.
package com.garbelix.sdk.push;

import android.content.Context;

public abstract class GPCPushMessageHandler {
    public GPCPushMessageHandler(Context context) {
    }

    public abstract String notificationTitle();

    public abstract int notificationIcon();
}
