// Stand-in for the GPC SDK's language settings: the SDK is not available here; records each game's language.
package com.garbelix.sdk;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class GPCI18N {
    private final Map<String, String> languages = new HashMap<>();

    public void add(Activity activity, String gameId, String lang) {
        languages.put(gameId, lang);
    }
}
