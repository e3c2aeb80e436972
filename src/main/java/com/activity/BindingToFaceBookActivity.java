package com.activity;

import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.tool.AccountHelper;

/**
 * Runs Facebook login like SwitchsToFaceBookActivity, then binds the Facebook account to the
 * current user. A failed login reports retLoginError(12, C_FACEBOOK).
 */
public class BindingToFaceBookActivity extends SwitchsToFaceBookActivity {

    @Override
    protected void onFaceBookProfile(GPCThirdPartyAuthorizationProfile profile) {
        AccountHelper._bindByThirdAccount(profile);
    }

    @Override
    protected int errorCode() {
        return 12;
    }
}
