// Stand-in for Play services' ApiException: the SDK is not available here; the failure of a
// Play services call, carrying its status code in the message.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    public ApiException(int statusCode, String reason) {
        super(statusCode + ": " + reason);
    }
}
