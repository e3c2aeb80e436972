// Stand-in for the GPC SDK's quick login listener: the SDK is not available here.
package com.garbelix.sdk.kit.listener;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.error.GPCException;

public interface GPCQuickLoginListener {
    void OnLoggedIn(GPCSession gpcSession);

    void OnError(GPCException e);
}
