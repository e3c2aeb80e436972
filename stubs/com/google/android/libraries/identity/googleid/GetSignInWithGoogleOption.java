// Stand-in for the Google Identity library's GetSignInWithGoogleOption: the library is not
// available here; asks for an ID token for the server client id, made from the chosen account.
package com.google.android.libraries.identity.googleid;

import android.os.Bundle;
import android.util.Base64;

import androidx.credentials.Credential;
import androidx.credentials.CredentialOption;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GetSignInWithGoogleOption extends CredentialOption {
    private final String serverClientId;

    private GetSignInWithGoogleOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    /** An unsigned JWT naming the account (subject and email) and the server client id (audience). */
    @Override
    protected Credential credentialFor(String accountName) {
        String sub = UUID.nameUUIDFromBytes(accountName.getBytes(StandardCharsets.UTF_8)).toString();
        String payload = "{\"aud\":" + JSONObject.quote(serverClientId) + ",\"sub\":\"" + sub
                + "\",\"email\":" + JSONObject.quote(accountName) + "}";
        Bundle data = new Bundle();
        data.putString(GoogleIdTokenCredential.KEY_ID_TOKEN,
                base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(payload) + ".");
        data.putString(GoogleIdTokenCredential.KEY_ACCOUNT_NAME, accountName);
        return new Credential(GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    private static String base64(String s) {
        return Base64.encodeToString(s.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(serverClientId);
        }
    }
}
