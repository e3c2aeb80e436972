// Stand-in for the GPC SDK's listener of agreement signing: the SDK is not available here.
package com.garbelix.sdk.agreementsigning.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCSigningListener {
    void onSigned(GPCException e);
}
