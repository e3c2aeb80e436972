// Stand-in for the GPC SDK's app rating status: the SDK is not available here; the rating is never disabled.
package com.garbelix.sdk.apprating.bean;

public class GPCAppRatingStatus {
}
