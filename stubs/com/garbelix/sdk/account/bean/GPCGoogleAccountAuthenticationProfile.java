// Stand-in for the GPC SDK's Google account profile: the SDK is not available here; a third-party profile
// whose token kind (only ID tokens exist here) is taken and not kept.
package com.garbelix.sdk.account.bean;

public class GPCGoogleAccountAuthenticationProfile extends GPCThirdPartyAuthorizationProfile {
    public void setTokenType(GPCGoogleAccountTokenType tokenType) {
    }

    public enum GPCGoogleAccountTokenType {
        ID_TOKEN
    }
}
