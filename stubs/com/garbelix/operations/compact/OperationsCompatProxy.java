// Stand-in for the operations SDK's proxy interface: the SDK is not available here; the app implements it to
// give the SDK the user, game, secret key and web SSO token.
package com.garbelix.operations.compact;

public interface OperationsCompatProxy {
    interface GetWebSSOTokenListener {
        void onComplete(String code, String token);
    }

    String getUserId();

    String getGameId();

    String getSecretKey();

    void getSSOTokenForWeb(GetWebSSOTokenListener listener);
}
