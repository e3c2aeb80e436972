// Stand-in for the GPC SDK's third-party binding scene: the SDK is not available here; binds the profile's
// platform token to the current user.
package com.garbelix.sdk.accountmanagementguideline.bindscene;

import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.error.GPCException;

public class GPCThirdPartyAccountBindingScene {
    public void bind(GPCThirdPartyAuthorizationProfile profile, GPCThirdPartyAccountBindListener listener) {
        GPCAccountServer.bind(GPCLoginType.getInstanceFromTypeName(profile.getPlatform()), profile.getToken(),
                listener::onComplete);
    }

    public interface GPCThirdPartyAccountBindListener {
        void onComplete(GPCException exception, String extendedCode);
    }
}
