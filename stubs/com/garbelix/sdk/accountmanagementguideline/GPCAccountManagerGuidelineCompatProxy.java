// Stand-in for the GPC SDK's guideline compat proxy: the SDK is not available here; the game gives the
// guideline its session and the login types it supports.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.account.GPCSession;

import java.util.List;

public interface GPCAccountManagerGuidelineCompatProxy {
    GPCSession getSession();

    List<String> getSupportedLoginTypes();
}
