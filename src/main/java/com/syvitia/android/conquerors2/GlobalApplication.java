/*
 * Application entry point that, on process start, forces two AsyncTask classes to load and then
 * initializes the operations SDK and the global toast helper.
 */
package com.syvitia.android.conquerors2;

import android.util.Log;

import com.drarizo.utils.GlobalToast;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.operations.OperationsSDKApplication;
import com.garbelix.util.backgroundcheck.SDKMultiDexApplication;

public class GlobalApplication extends SDKMultiDexApplication {

    public void onCreate() {
        super.onCreate();
        Log.v("test", "--->Application onCreate1)");
        // Class.forName loads and initializes the class, so its static initializers run now. A
        // failure is logged and ignored, and startup continues.
        try {
            Class.forName("android.os.AsyncTask");
        } catch (Throwable ignore) {
            Log.v("test", "--->android.os.AsyncTask catch1)");
            ignore.printStackTrace();
        }
        try {
            Class.forName("com.syvitia.util.AsyncTask");
        } catch (Throwable ignore) {
            Log.v("test", "--->com.syvitia.util.AsyncTask catch2)");
            ignore.printStackTrace();
        }

        Log.v("test", "--->Application onCreate_end)");

        // This runs after both class-loading steps, whether or not they failed.
        OperationsSDKApplication.onApplicationCreate(this);
        OperationsSDK.sharedInstance().setIntentModel(true);
        GlobalToast.sharedInstance().init(this);
    }

    public void onTerminate() {
        super.onTerminate();
    }
}
