// Stand-in for the GPC SDK's local storage: the SDK is not available here; a SharedPreferences file
// (false and 0 for keys never written).
package com.garbelix.util;

import android.content.Context;
import android.content.SharedPreferences;

public class LocalStorage {
    private final SharedPreferences prefs;

    public LocalStorage(Context context, String fileName) {
        prefs = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public boolean readBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void writeBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public long readLong(String key) {
        return prefs.getLong(key, 0);
    }

    public void writeLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
