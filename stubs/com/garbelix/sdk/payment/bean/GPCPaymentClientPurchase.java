// Stand-in for the GPC SDK's client-side purchase: the SDK is not available here; built by the store.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentClientPurchase {
    private final String sku;

    public GPCPaymentClientPurchase(String sku) {
        this.sku = sku;
    }

    public String getSku() {
        return sku;
    }
}
