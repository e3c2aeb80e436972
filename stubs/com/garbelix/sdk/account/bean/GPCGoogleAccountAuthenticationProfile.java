// Stand-in for the GPC SDK's Google account profile: the SDK is not available here; a third-party profile
// that also says which kind of Google token it carries.
package com.garbelix.sdk.account.bean;

public class GPCGoogleAccountAuthenticationProfile extends GPCThirdPartyAuthorizationProfile {
    private GPCGoogleAccountTokenType tokenType;

    public void setTokenType(GPCGoogleAccountTokenType tokenType) {
        this.tokenType = tokenType;
    }

    public enum GPCGoogleAccountTokenType {
        ID_TOKEN
    }
}
