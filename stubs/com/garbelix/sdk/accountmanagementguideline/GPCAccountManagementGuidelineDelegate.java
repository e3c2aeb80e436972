// Stand-in for the GPC SDK's guideline delegate: the SDK is not available here; told when the server drops a session.
package com.garbelix.sdk.accountmanagementguideline;

import com.garbelix.sdk.account.GPCSession;

public interface GPCAccountManagementGuidelineDelegate {
    void onSessionExpired(GPCSession session);
}
