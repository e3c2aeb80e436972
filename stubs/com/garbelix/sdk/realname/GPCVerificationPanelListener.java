// Stand-in for the GPC SDK's real-name panel listener: the SDK is not available here.
package com.garbelix.sdk.realname;

import com.garbelix.sdk.error.GPCException;

public interface GPCVerificationPanelListener {
    void onClose();

    void onError(GPCException exception);
}
