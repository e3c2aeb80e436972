// Stand-in for the GPC SDK's purchase limitation: the SDK is not available here.
package com.garbelix.sdk.payment.bean;

public enum GPCPaymentPurchaseLimitation {
    GPCPaymentPurchaseLimitationNone(0),
    GPCPaymentPurchaseLimitationDevice(1),
    GPCPaymentPurchaseLimitationUser(2),
    GPCPaymentPurchaseLimitationBoth(3);

    private final int value;

    GPCPaymentPurchaseLimitation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
