// Stand-in for the GPC SDK's listener of the player's choice in the game's permission UI: the SDK is not
// available here.
package com.garbelix.sdk.permision.listener;

public interface OnPermissionCustomUIOperationListener {
    void onPositiveClick();

    void onNegativeClick();
}
