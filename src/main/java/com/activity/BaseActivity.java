/*
 * Base activity for the account screens, which launch child activities with startResultActivity
 * under REQUEST_CODE. When a child returns RESULT_REST_PSD for that request, the onResetPsd hook
 * decides whether the result is passed further up and this activity finishes.
 */
package com.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class BaseActivity extends Activity {
    /**
     * Request code used by startResultActivity; onActivityResult acts only on results that carry
     * it.
     */
    protected static final int REQUEST_CODE = 10;
    /**
     * Result code that marks a password reset.
     */
    protected static final int RESULT_REST_PSD = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pass a password reset result on to the calling activity and close this one
        if (requestCode == REQUEST_CODE && resultCode == RESULT_REST_PSD) {
            if (onResetPsd(data)) {
                this.setResult(RESULT_REST_PSD, data);
                Log.e("BaseActivity", "resetPsd->finish:" + getClass().getName());
                this.finish();
            }
        }
    }

    /**
     * Launches under REQUEST_CODE so a reset result from the child is caught by onActivityResult.
     */
    protected void startResultActivity(Intent intent) {
        this.startActivityForResult(intent, REQUEST_CODE);
    }

    protected boolean onLogout(Intent intent) {
        return true;
    }

    /**
     * Returning false keeps this activity open and stops the reset result from being passed on.
     */
    protected boolean onResetPsd(Intent intent) {
        return true;
    }
}
