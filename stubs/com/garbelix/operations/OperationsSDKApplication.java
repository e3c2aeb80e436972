// Stand-in for the operations SDK's application hook: the SDK is not available here; keeps the application.
package com.garbelix.operations;

import android.app.Application;

public class OperationsSDKApplication {
    private static Application application;

    public static void onApplicationCreate(Application app) {
        application = app;
    }
}
