// Stand-in for the GPC SDK's translator listener: the SDK is not available here.
package com.garbelix.sdk.translate;

import com.garbelix.sdk.error.GPCException;

import java.util.List;

public interface GPCTranslatorListener {
    void onTranslated(GPCTranslationSet translationSet);

    void onFailed(GPCException exception, List<GPCTranslationSource> sources);
}
