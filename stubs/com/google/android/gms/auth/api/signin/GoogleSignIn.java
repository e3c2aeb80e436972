// Stand-in for Play services' GoogleSignIn: the SDK is not available here; reads the sign-in
// page's result intent (ID token extra) into an account, or fails with the reason's status code.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";
    static final String EXTRA_REQUEST_EMAIL = "request_email";
    /** Extra of the sign-in page's result that holds the ID token. */
    public static final String EXTRA_ID_TOKEN = "id_token";
    static final int SIGN_IN_FAILED = 12500;
    static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "sign-in cancelled"));
        }
        String token = data.getStringExtra(EXTRA_ID_TOKEN);
        if (token == null) {
            return Task.forException(new ApiException(SIGN_IN_FAILED, "no ID token in the result"));
        }
        return Task.forResult(new GoogleSignInAccount(token));
    }
}
