// Stand-in for the Facebook SDK's CallbackManager: the SDK is not available here; the activity
// hands its results to it, and it passes them to the callback registered for the request code.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackRegistry();
        }
    }
}
