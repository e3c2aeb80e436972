// Stand-in for the GPC SDK's preparation listener: the SDK is not available here.
package com.garbelix.sdk.kit.listener;

import com.garbelix.sdk.error.GPCException;

public interface GPCOnPreparedListener {
    void onPrepared(GPCException exception);
}
