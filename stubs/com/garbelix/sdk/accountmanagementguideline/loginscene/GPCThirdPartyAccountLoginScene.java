// Stand-in for the GPC SDK's third-party login scene: the SDK is not available here; logs in by a
// platform token against the in-memory account server.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

public class GPCThirdPartyAccountLoginScene {
    /** Answers true and the user's id when the token is bound already, false and "" otherwise. */
    public void checkCandidate(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginCheckListener listener) {
        String userId = GPCAccountServer.findUser(type(profile), profile.getToken());
        listener.onComplete(GPCException.noneException(), userId != null, userId == null ? "" : userId);
    }

    public void createAndLogin(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountCreateAndLoginListener listener) {
        GPCAccountServer.createAndLogin(type(profile), profile.getToken(), listener::onComplete);
    }

    public void login(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountLoginListener listener) {
        GPCAccountServer.login(type(profile), profile.getToken(), listener::onComplete);
    }

    private static GPCLoginType type(GPCThirdPartyAuthorizationProfile profile) {
        return GPCLoginType.getInstanceFromTypeName(profile.getPlatform());
    }

    public interface GPCThirdPartyAccountLoginCheckListener {
        void onComplete(GPCException e, boolean needCreateUser, String igguid);
    }

    public interface GPCThirdPartyAccountCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCThirdPartyAccountLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }
}
