// Stand-in for the GPC SDK's passport binding scene: the SDK is not available here; signs in to a passport
// in the browser, then binds it to the current user.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import android.app.Activity;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.error.GPCException;

public class GPCPassportBindingScene {
    /** The browser is the only sign-in this stand-in has. */
    public GPCPassportBindingScene setBehavior(GPCPassportLoginBehavior behavior) {
        return this;
    }

    public void bind(Activity activity, GPCPassportBindingListener listener) {
        GPCAccountServer.signInPassport(activity, (e, passport) -> {
            if (e.isOccurred()) {
                listener.onComplete(e, "");
            } else {
                GPCAccountServer.bind(GPCLoginType.GPC_ACCOUNT, passport, listener::onComplete);
            }
        });
    }

    public interface GPCPassportBindingListener {
        void onComplete(GPCException exception, String extendedCode);
    }
}
