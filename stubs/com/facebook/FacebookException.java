// Stand-in for the Facebook SDK's FacebookException: the SDK is not available here; carries the
// error of a failed login or share.
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
