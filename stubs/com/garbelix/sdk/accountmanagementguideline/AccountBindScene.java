// Stand-in for the GPC SDK's bind scenes holder: the SDK is not available here; gives the passport and
// third-party binding scenes.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCPassportBindingScene;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;

public class AccountBindScene {
    AccountBindScene() {
    }

    public GPCPassportBindingScene getPassportBindingScene() {
        return new GPCPassportBindingScene();
    }

    public GPCThirdPartyAccountBindingScene getThirdPartyAccountBindingScene() {
        return new GPCThirdPartyAccountBindingScene();
    }
}
