// Stand-in for the GPC SDK's translator: the SDK and its translation service are not available here, so the
// source text comes back as its own NORMAL translation; an empty text fails.
package com.garbelix.sdk.translate;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;

import java.util.Collections;

public class GPCTranslator {
    private static final String TRANSLATION_FAILED = "140001";
    private static final String EMPTY_SOURCE = "140002";

    /** The text comes back untranslated, so the language is not needed. */
    public void setTargetLanguage(String language) {
    }

    /** The answer comes at once, so there is nothing to time out. */
    public void setTimeout(int millis) {
    }

    public void translateText(GPCTranslationSource source, GPCTranslatorListener l) {
        if (source == null || source.getText() == null || source.getText().isEmpty()) {
            l.onFailed(GPCException.exception(TRANSLATION_FAILED, GPCException.exception(EMPTY_SOURCE)),
                    Collections.singletonList(source));
            return;
        }
        l.onTranslated(new GPCTranslationSet(GPCSDKConstant.GPCTranslationType.NORMAL,
                Collections.singletonList(new GPCTranslation(source.getText()))));
    }
}
