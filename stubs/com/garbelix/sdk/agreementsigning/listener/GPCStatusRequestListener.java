// Stand-in for the GPC SDK's listener of the agreement status request: the SDK is not available here.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAgreementSigningStatus;
import com.garbelix.sdk.error.GPCException;

public interface GPCStatusRequestListener {
    void onResponse(GPCException e, GPCAgreementSigningStatus status);
}
