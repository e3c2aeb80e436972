// Stand-in for the GPC SDK's minimized app rating: the SDK is not available here; opens the app's store page.
package com.garbelix.sdk.apprating;

import android.app.Activity;

public class GPCMinimizedAppRating {
    public void goRating(Activity activity, GPCAppRatingResultListener l) {
        GPCStandardAppRating.openStorePage(activity, l);
    }
}
