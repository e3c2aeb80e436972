/*
 * Supplies the operations SDK with the current user id, game id, secret key and web SSO tokens.
 * Each one is read from the GPC session and configuration singletons at the time of the call.
 */
package com.syvitia.android.conquerors2;

import android.text.TextUtils;

import com.garbelix.operations.compact.OperationsCompatProxy;
import com.garbelix.sdk.GPCConfigurationManager;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.error.GPCException;

public class OperationsSDKDefaultCompatProxy implements OperationsCompatProxy {
    public String getUserId() {
        // Returns an empty string, never null, when there is no session or the session's user id
        // is empty.
        if (null != GPCSessionManager.sharedInstance().currentSession() &&
                !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
            return GPCSessionManager.sharedInstance().currentSession().getUserId();
        }
        return "";
    }

    public String getGameId() {
        return GPCSDK.kungfu().getGameId();
    }

    public String getSecretKey() {
        return GPCConfigurationManager.sharedInstance().configuration().getSecretKey();
    }

    public void getSSOTokenForWeb(final GetWebSSOTokenListener listener) {
        if (null != GPCSessionManager.sharedInstance().currentSession() &&
                !TextUtils.isEmpty(GPCSessionManager.sharedInstance().currentSession().getUserId())) {
            // The listener is answered asynchronously from the session request. Without a
            // logged-in user it is called at once with code "-1" and an empty token.
            GPCSessionManager.sharedInstance().currentSession().requestSSOTokenForWeb("GPCSDK_TSH", new GPCSession.GPCRequestSSOTokenForWebListener() {
                @Override
                public void onComplete(GPCException e, String token) {
                    listener.onComplete(e.getCode(), token);
                }
            });
        } else {
            listener.onComplete("-1", "");
        }
    }
}
