// Stand-in for Play services' ConnectionResult: the SDK is not available here; holds the
// availability codes that GoogleApiAvailability returns.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
