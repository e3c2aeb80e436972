// Stand-in for the GPC SDK's delivery state of a purchase (a type the app never names): the SDK is not
// available here.
package com.garbelix.sdk.payment.bean;

public enum DeliveryState {
    REQUEST_ACK, DELIVERED, PROCESSING
}
