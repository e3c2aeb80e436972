// Stand-in for the GPC SDK's server time: the SDK is not available here; a time in seconds, shown in
// Eastern Standard Time (UTC-5).
package com.garbelix.sdk.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class GPCEasternStandardTime {
    private final long timestamp;

    public GPCEasternStandardTime(long timestamp) {
        this.timestamp = timestamp;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    /** E.g. "2024-01-31 07:00:00". */
    public String getStringValue() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT-05:00"));
        return format.format(new Date(timestamp * 1000));
    }
}
