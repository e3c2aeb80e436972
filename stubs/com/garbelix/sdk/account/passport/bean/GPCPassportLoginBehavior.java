// Stand-in for the GPC SDK's passport login behaviour: the SDK is not available here; only the browser sign-in exists.
package com.garbelix.sdk.account.passport.bean;

public enum GPCPassportLoginBehavior {
    GPCPassportLoginBehaviorBrowser
}
