package com.syvitia.sdk.invite;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import java.util.Locale;

/**
 * Base for this package's invite screens, like com.jalvono.BaseActivity: it applies the locale
 * stored in this package's InviteManager.
 */
public class BaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Locale locale = InviteManager.getInstance().getLocale();
        // A null locale leaves the current configuration as it is.
        if (locale != null) {
            Configuration config = getResources().getConfiguration();
            config.locale = locale;
            getResources().updateConfiguration(config, null);
        }
    }
}
