// Stand-in for the Facebook SDK's LoginManager: the SDK is not available here; starts the login
// page for a result and turns the result's extras into the current access token.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackRegistry;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_REQUEST_CODE = 0xFB10;
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_ERROR = "error";
    static final String LOGIN_URL = "https://login.example.com/dialog/oauth";
    static final long DEFAULT_EXPIRES_IN_SECONDS = 60L * 24 * 60 * 60;

    private static LoginManager instance;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Uri uri = Uri.parse(LOGIN_URL).buildUpon()
                .appendQueryParameter("scope", TextUtils.join(",", permissions))
                .build();
        // The SDK opens the Facebook app or a browser tab instead of starting an ACTION_VIEW
        // intent for this URL.
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), LOGIN_REQUEST_CODE);
    }

    public void registerCallback(CallbackManager cm, FacebookCallback<LoginResult> cb) {
        ((CallbackRegistry) cm).register(LOGIN_REQUEST_CODE, (resultCode, data) -> deliver(resultCode, data, cb));
    }

    private static void deliver(int resultCode, Intent data, FacebookCallback<LoginResult> cb) {
        if (resultCode == Activity.RESULT_CANCELED) {
            cb.onCancel();
            return;
        }
        Bundle extras = data == null ? null : data.getExtras();
        String error = extras == null ? null : extras.getString(EXTRA_ERROR);
        String token = extras == null ? null : extras.getString(EXTRA_ACCESS_TOKEN);
        if (resultCode != Activity.RESULT_OK || error != null || token == null) {
            cb.onError(new FacebookException(error != null ? error
                    : "login returned no access token (result code " + resultCode + ")"));
            return;
        }
        // The SDK takes the expiry from the login response; this stub always sets it to sixty days
        // from now.
        AccessToken accessToken = new AccessToken(token, System.currentTimeMillis() + DEFAULT_EXPIRES_IN_SECONDS * 1000);
        AccessToken.setCurrentAccessToken(accessToken);
        cb.onSuccess(new LoginResult(accessToken));
    }
}
