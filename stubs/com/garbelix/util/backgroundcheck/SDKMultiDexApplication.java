// Stand-in for the GPC SDK's base application: the SDK is not available here; a plain Application.
package com.garbelix.util.backgroundcheck;

import android.app.Application;

public class SDKMultiDexApplication extends Application {
}
