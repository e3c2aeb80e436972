// Stand-in for the GPC SDK's language settings: the SDK is not available here; it has no texts to localise,
// so a game's language is taken and not kept.
package com.garbelix.sdk;

import android.app.Activity;

public class GPCI18N {
    public void add(Activity activity, String gameId, String lang) {
    }
}
