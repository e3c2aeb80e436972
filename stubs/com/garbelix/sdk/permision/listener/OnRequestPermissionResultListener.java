// Stand-in for the GPC SDK's permission result listener: the SDK is not available here.
package com.garbelix.sdk.permision.listener;

public interface OnRequestPermissionResultListener {
    void onPermissionGranted();

    void onPermissionDenied();

    void onPermissionDeniedAndNoAsked();

    void onGotoPermissionSettingPage();
}
