/*
 * Activity that starts a Facebook share invite through InviteManager as soon as it is created.
 */
package com.syvitia.sdk.invite;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

public class MainActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passes a fixed title and content and an empty third string; the success, cancel and
        // error handlers do nothing with the result.
        InviteManager.invite(this,"title","content", "", new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                // Share Success
            }

            @Override
            public void onCancel() {
                // cancel
            }

            @Override
            public void onError(FacebookException e) {
                // Share Fail
            }
        });
    }
}
