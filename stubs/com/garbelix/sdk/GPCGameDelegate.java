// Stand-in for the GPC SDK's game delegate: the SDK is not available here; the game tells the SDK its
// current character and server through it.
package com.garbelix.sdk;

import com.garbelix.sdk.bean.GPCCharacter;
import com.garbelix.sdk.bean.GPCServerInfo;

public interface GPCGameDelegate {
    GPCCharacter getCharacter();

    GPCServerInfo getServerInfo();
}
