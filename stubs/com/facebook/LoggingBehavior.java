// Stand-in for the Facebook SDK's LoggingBehavior: the SDK is not available here; names what the
// SDK may log.
package com.facebook;

public enum LoggingBehavior {
    APP_EVENTS
}
