// Stand-in for the GPC SDK's subscription payload: the SDK is not available here; no subscription data is kept.
package com.garbelix.sdk.payment.bean;

public class GPCSubscriptionPayload {
}
