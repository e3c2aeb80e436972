// Stand-in for the GPC SDK's passport login scene: the SDK is not available here; signs in to a passport
// in the browser and tells whether a user is bound to it.
package com.garbelix.sdk.accountmanagementguideline.loginscene;

import android.app.Activity;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.error.GPCException;

public class GPCPassportLoginScene {
    /** The browser is the only sign-in this stand-in has. */
    public GPCPassportLoginScene setBehavior(GPCPassportLoginBehavior behavior) {
        return this;
    }

    public void checkCandidate(Activity activity, GPCPassportLoginCheckListener listener) {
        GPCAccountServer.signInPassport(activity, (e, passport) -> {
            if (e.isOccurred()) {
                listener.onComplete(e, null);
                return;
            }
            String userId = GPCAccountServer.findUser(GPCLoginType.GPC_ACCOUNT, passport);
            listener.onComplete(e, new GPCPassportLoginResult(userId != null, userId == null ? "" : userId,
                    new GPCPassportLoginContext(passport)));
        });
    }

    public interface GPCPassportLoginCheckListener {
        void onComplete(GPCException e, GPCPassportLoginResult result);
    }
}
