// Stand-in for the GPC SDK's device utilities: the SDK is not available here; asks the platform's
// connectivity service and the advertising-id client.
package com.garbelix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public class DeviceUtil {
    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static AdvertisingIdClient.Info getAdvertisingIdInfo(Context context) {
        return AdvertisingIdClient.getAdvertisingIdInfo(context);
    }
}
