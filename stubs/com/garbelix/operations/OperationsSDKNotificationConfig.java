// Stand-in for the operations SDK's notification settings: the SDK is not available here; the icons of the
// notifications it shows.
package com.garbelix.operations;

public class OperationsSDKNotificationConfig {
    private int smallIcon;
    private int largeIcon;

    public void setSmallIcon(int resId) {
        smallIcon = resId;
    }

    public void setLargeIcon(int resId) {
        largeIcon = resId;
    }

    int getSmallIcon() {
        return smallIcon;
    }

    int getLargeIcon() {
        return largeIcon;
    }
}
