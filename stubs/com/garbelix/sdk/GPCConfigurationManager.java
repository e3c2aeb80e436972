// Stand-in for the GPC SDK's configuration manager: the SDK is not available here; reads the secret key
// from the application's manifest meta-data "GPCSecretKey" (null when absent).
package com.garbelix.sdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class GPCConfigurationManager {
    static final String SECRET_KEY_META = "GPCSecretKey";
    private static final GPCConfigurationManager INSTANCE = new GPCConfigurationManager();

    public static GPCConfigurationManager sharedInstance() {
        return INSTANCE;
    }

    public GPCConfiguration configuration() {
        Application app = GPCSDK.kungfu().getApplication();
        String key = null;
        if (app != null) {
            try {
                Bundle meta = app.getPackageManager()
                        .getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA).metaData;
                key = meta == null ? null : meta.getString(SECRET_KEY_META);
            } catch (PackageManager.NameNotFoundException e) {
                key = null;
            }
        }
        return new GPCConfiguration(key);
    }
}
