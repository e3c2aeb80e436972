// Stand-in for the GPC SDK's push type: the SDK is not available here.
package com.garbelix.sdk.push.bean;

public enum PushType {
    FCM, ADM, GETUI
}
