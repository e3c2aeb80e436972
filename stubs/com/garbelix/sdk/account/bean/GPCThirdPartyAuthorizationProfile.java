// Stand-in for the GPC SDK's third-party authorization profile: the SDK is not available here; a platform
// name ("facebook", "googleplus", ...) and the token that platform's sign-in gave.
package com.garbelix.sdk.account.bean;

public class GPCThirdPartyAuthorizationProfile {
    private String platform;
    private String token;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPlatform() {
        return platform;
    }

    public String getToken() {
        return token;
    }
}
