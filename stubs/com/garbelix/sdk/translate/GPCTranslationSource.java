// Stand-in for the GPC SDK's translation source: the SDK is not available here.
package com.garbelix.sdk.translate;

public class GPCTranslationSource {
    private final String text;

    public GPCTranslationSource(String text) {
        this.text = text;
    }

    String getText() {
        return text;
    }
}
