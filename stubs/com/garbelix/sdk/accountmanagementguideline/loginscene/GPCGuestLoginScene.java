// Stand-in for the GPC SDK's guest login scene: the SDK is not available here; logs in by this device's
// UDID against the in-memory account server.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public class GPCGuestLoginScene {
    /** Answers true and the user's id when this device's guest credential is bound already, false and "" otherwise. */
    public void checkCandidate(GPCGuestLoginCheckingListener listener) {
        String userId = GPCAccountServer.findUser(GPCLoginType.GUEST, GPCSDK.kungfu().UDID());
        listener.onComplete(GPCException.noneException(), userId != null, userId == null ? "" : userId);
    }

    public void createAndLogin(GPCGuestCreateAndLoginListener listener) {
        GPCAccountServer.createAndLogin(GPCLoginType.GUEST, GPCSDK.kungfu().UDID(), listener::onComplete);
    }

    public void login(GPCGuestLoginListener listener) {
        GPCAccountServer.login(GPCLoginType.GUEST, GPCSDK.kungfu().UDID(), listener::onComplete);
    }

    public interface GPCGuestLoginCheckingListener {
        void onComplete(GPCException e, boolean needCreateUser, String igguid);
    }

    public interface GPCGuestCreateAndLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }

    public interface GPCGuestLoginListener {
        void onComplete(GPCException exception, GPCSession session);
    }
}
