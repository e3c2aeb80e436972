// Stand-in for the GPC SDK's payment payload: the SDK is not available here; names the user and server a
// purchase is for, which this stand-in's store does not need.
package com.garbelix.sdk.payment.bean;

public class GPCPaymentPayload {
    public GPCPaymentPayload(String userId, int serverId) {
    }
}
