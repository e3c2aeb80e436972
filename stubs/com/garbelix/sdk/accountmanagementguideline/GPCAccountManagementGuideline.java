// Stand-in for the GPC SDK's account management guideline: the SDK is not available here; gives the login
// and bind scenes and the current user's profile from the in-memory account server; tells the delegate when
// it finds that the server has ended the current session.
package com.garbelix.sdk.accountmanagementguideline;

import android.app.Activity;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;

import java.util.ArrayList;
import java.util.List;

public class GPCAccountManagementGuideline {
    private GPCAccountManagerGuidelineCompatProxy compatProxy;
    private GPCAccountManagementGuidelineDelegate delegate;

    public AccountBindScene getAccountBindScene(Activity activity) {
        return new AccountBindScene();
    }

    public AccountLoginScene getAccountLoginScene(Activity activity) {
        return new AccountLoginScene();
    }

    /**
     * The profile of the session (the compat proxy's, else the current one): its user, login type and
     * bindings (only those of the proxy's supported login types when a proxy is set); null without a valid session.
     */
    public GPCUserProfile getUserProfile() {
        GPCSession session = compatProxy != null ? compatProxy.getSession() : GPCSessionManager.sharedInstance().currentSession();
        if (session == null || !session.isValid()) {
            return null;
        }
        List<String> types = compatProxy == null ? null : compatProxy.getSupportedLoginTypes();
        List<GPCUserBindingProfile> list = new ArrayList<>();
        for (GPCUserBindingProfile binding : GPCAccountServer.bindings(session.getUserId())) {
            if (types == null || types.contains(binding.getType())) {
                list.add(binding);
            }
        }
        return new GPCUserProfile(session.getUserId(), GPCLoginType.getLoginTypeValue(session.getLoginType()), list);
    }

    public void setCompatProxy(GPCAccountManagerGuidelineCompatProxy compatProxy) {
        this.compatProxy = compatProxy;
    }

    public void loadUser(GPCAccountManagementGuidelineListener listener) {
        GPCSession current = GPCSessionManager.sharedInstance().currentSession();
        if (current != null && !current.isValid()) {
            GPCSessionManager.sharedInstance().invalidateCurrentSession();
            if (delegate != null) {
                delegate.onSessionExpired(current);
            }
        }
        GPCUserProfile profile = getUserProfile();
        if (profile == null) {
            listener.onComplete(GPCAccountServer.error(GPCAccountServer.NO_SESSION), null);
        } else {
            listener.onComplete(GPCException.noneException(), profile);
        }
    }

    public void setAccountManagementGuidelineDelegate(GPCAccountManagementGuidelineDelegate delegate) {
        this.delegate = delegate;
    }

    public interface GPCAccountManagementGuidelineListener {
        void onComplete(GPCException exception, GPCUserProfile profile);
    }
}
