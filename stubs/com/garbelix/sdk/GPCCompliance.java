// Stand-in for the GPC SDK's compliance part: the SDK is not available here, and no real-name verification
// exists in this stand-in, so the panel closes at once (an error without an activity to show it on).
package com.garbelix.sdk;

import android.app.Activity;

import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.realname.GPCVerificationPanelListener;

public class GPCCompliance {
    static final String NO_ACTIVITY = "116100";

    public void showRealNameVerificationPanel(Activity activity, GPCVerificationPanelListener listener) {
        if (activity == null) {
            listener.onError(GPCException.exception(NO_ACTIVITY, GPCException.exception("940")));
            return;
        }
        listener.onClose();
    }
}
