// Stand-in for the GPC SDK's passport login context: the SDK is not available here; keeps the signed-in
// passport to create a user for it or log in its user.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public class GPCPassportLoginContext {
    private final String passport;

    GPCPassportLoginContext(String passport) {
        this.passport = passport;
    }

    public void createAndLogin(GPCPassportCreateAndLoginListener listener) {
        GPCAccountServer.createAndLogin(GPCLoginType.GPC_ACCOUNT, passport, listener::onComplete);
    }

    public void login(GPCPassportLoginListener listener) {
        GPCAccountServer.login(GPCLoginType.GPC_ACCOUNT, passport, listener::onComplete);
    }

    public interface GPCPassportCreateAndLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface GPCPassportLoginListener {
        void onComplete(GPCException e, GPCSession session);
    }
}
