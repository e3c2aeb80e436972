// Stand-in for the GPC SDK's agreement bean: the SDK is not available here; URL and name come from the type.
package com.garbelix.sdk.agreementsigning.bean;

public class GPCAgreement {
    private final int type;

    public GPCAgreement(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return "https://agreement.example.com/" + type;
    }

    public String getLocalizedName() {
        return type == 1 ? "Terms of Service" : type == 2 ? "Privacy Policy" : "Agreement " + type;
    }
}
