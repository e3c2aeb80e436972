package com.activity;

import com.syvitia.android.conquerors2.CQ2;

/**
 * Kept for the device-login switch. AccountHelper only hands it the game; the guest switch itself
 * runs in AccountHelper.loginByDeviceInfo.
 */
public class SwitchsToDeviceLoginActivity extends BaseActivity {
    private static CQ2 GameInstance = null;

    public static void init(CQ2 g)
    {
        GameInstance = g;
    }
}
