// Stand-in for the GPC SDK's hook that lets the game show its own permission UI: the SDK is not available here.
package com.garbelix.sdk.permision.listener;

public interface OnShowPermissionCustomNotificationUI {
    void showRequestNotificationUI(OnPermissionCustomUIOperationListener permissionsOperationListener);

    void showNoAskedNotificationUI(OnPermissionCustomUIOperationListener permissionsOperationListener);
}
