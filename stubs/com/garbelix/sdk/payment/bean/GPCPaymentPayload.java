// Stand-in for the GPC SDK's payment payload: the SDK is not available here; the user and server a purchase
// is for, read by the store.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentPayload {
    private final String userId;
    private final int serverId;

    public GPCPaymentPayload(String userId, int serverId) {
        this.userId = userId;
        this.serverId = serverId;
    }

    public String getUserId() {
        return userId;
    }

    public int getServerId() {
        return serverId;
    }
}
