/*
 * Base activity that applies the locale held by InviteManager to the app resources on creation and
 * again on each resume. It also offers a non-cancelable, indeterminate progress dialog that
 * subclasses show and hide through a single field.
 */
package com.jalvono;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Configuration;
import android.os.Bundle;

import com.syvitia.android.conquerors2.R;

import java.util.Locale;

public class BaseActivity extends Activity {

    /**
     * Holds the dialog from the latest showLoading call, so hideLoading cancels only that one.
     */
    private ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setDefaultLanguage();
    }

    protected void showLoading() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void showLoading(String msg) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(msg);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void hideLoading() {
        if (progressDialog != null) {
            progressDialog.cancel();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on resume so that an activity coming back to the front picks up a locale set
        // on InviteManager while it was in the background.
        setDefaultLanguage();
    }

    public void setDefaultLanguage() {
        Locale locale = InviteManager.getInstance().getLocale();
        // The locale stays null until an InviteManager entry point sets it, and until then the
        // current configuration is left as it is.
        if (locale == null) {
            return;
        }
        Configuration config = getResources().getConfiguration();
        config.locale = locale;
        getResources().updateConfiguration(config, null);
    }
}
