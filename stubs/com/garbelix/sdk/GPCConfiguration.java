// Stand-in for the GPC SDK's configuration: the SDK is not available here; carries the app's secret key.
package com.garbelix.sdk;

public class GPCConfiguration {
    private final String secretKey;

    GPCConfiguration(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getSecretKey() {
        return secretKey;
    }
}
