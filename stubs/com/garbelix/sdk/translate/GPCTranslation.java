// Stand-in for the GPC SDK's translation: the SDK is not available here.
package com.garbelix.sdk.translate;

public class GPCTranslation {
    private final String text;

    GPCTranslation(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
