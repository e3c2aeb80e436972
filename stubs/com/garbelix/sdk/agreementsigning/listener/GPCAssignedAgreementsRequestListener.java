// Stand-in for the GPC SDK's listener of the assigned-agreements request: the SDK is not available here.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.agreementsigning.bean.GPCAssignedAgreements;
import com.garbelix.sdk.error.GPCException;

public interface GPCAssignedAgreementsRequestListener {
    void onResponse(GPCException e, GPCAssignedAgreements agreements);
}
