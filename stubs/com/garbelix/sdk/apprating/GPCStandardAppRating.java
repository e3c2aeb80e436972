// Stand-in for the GPC SDK's standard app rating: the SDK is not available here; opens the app's store page.
package com.garbelix.sdk.apprating;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.garbelix.sdk.error.GPCException;

public class GPCStandardAppRating {
    private static final String NO_STORE = "150001";

    public void like(Activity activity, GPCAppRatingResultListener l) {
        openStorePage(activity, l);
    }

    static void openStorePage(Activity activity, GPCAppRatingResultListener l) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            l.onComplete(GPCException.exception(NO_STORE));
            return;
        }
        l.onComplete(GPCException.noneException());
    }
}
