// Stand-in for the GPC SDK's app rating result listener: the SDK is not available here.
package com.garbelix.sdk.apprating;

import com.garbelix.sdk.error.GPCException;

public interface GPCAppRatingResultListener {
    void onComplete(GPCException e);
}
