// Stand-in for the GPC SDK's app rating: the SDK is not available here; the standard mode (store page) is
// always the one enabled.
package com.garbelix.sdk.apprating;

import com.garbelix.sdk.apprating.bean.GPCAppRatingStatus;
import com.garbelix.sdk.error.GPCException;

public class GPCAppRating {
    public interface GPCRequestReviewListener {
        void onStandardModeEnabled(GPCStandardAppRating rating);

        void onMinimizedModeEnabled(GPCMinimizedAppRating rating);

        void onDisabled(GPCAppRatingStatus status);

        void onError(GPCException e);
    }

    public void requestReview(GPCRequestReviewListener l) {
        l.onStandardModeEnabled(new GPCStandardAppRating());
    }
}
