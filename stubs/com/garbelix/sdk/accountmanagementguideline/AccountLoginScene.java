// Stand-in for the GPC SDK's login scenes holder: the SDK is not available here; gives the passport,
// third-party and guest login scenes.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCGuestLoginScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCPassportLoginScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCThirdPartyAccountLoginScene;

public class AccountLoginScene {
    AccountLoginScene() {
    }

    public GPCPassportLoginScene getPassportLoginScene() {
        return new GPCPassportLoginScene();
    }

    public GPCThirdPartyAccountLoginScene getThirdPartyAccountLoginScene() {
        return new GPCThirdPartyAccountLoginScene();
    }

    public GPCGuestLoginScene getGuestLoginScene() {
        return new GPCGuestLoginScene();
    }
}
