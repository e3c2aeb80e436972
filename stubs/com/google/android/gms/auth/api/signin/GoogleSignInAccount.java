// Stand-in for Play services' GoogleSignInAccount: the SDK is not available here; the account that
// the sign-in page returned, with its ID token.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private final String idToken;

    GoogleSignInAccount(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }
}
