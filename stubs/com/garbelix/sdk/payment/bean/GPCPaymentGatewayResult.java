// Stand-in for the GPC SDK's payment gateway result: the SDK is not available here; built by the store.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentGatewayResult {
    private final DeliveryState deliveryState;
    private final String userId;

    public GPCPaymentGatewayResult(DeliveryState deliveryState, String userId) {
        this.deliveryState = deliveryState;
        this.userId = userId;
    }

    public DeliveryState deliveryState() {
        return deliveryState;
    }

    public String getUserId() {
        return userId;
    }
}
