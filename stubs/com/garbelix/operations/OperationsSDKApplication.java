// Stand-in for the operations SDK's application hook: the SDK is not available here; nothing here needs the application.
package com.garbelix.operations;

import android.app.Application;

public class OperationsSDKApplication {
    public static void onApplicationCreate(Application app) {
    }
}
