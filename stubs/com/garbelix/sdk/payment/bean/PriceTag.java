// Stand-in for the GPC SDK's display price tag (a type the app never names): the SDK is not available here.
package com.garbelix.sdk.payment.bean;

public class PriceTag {
    private final String text;

    public PriceTag(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
