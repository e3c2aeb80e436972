/*
 * Callbacks a login screen implements to receive SDK init results, login success or failure and
 * session expiry, and to continue into game logic.
 */
package com.drarizo;

import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;

public interface LoginView {
    void doSDKInitFinish(GPCPrimaryAppConfig config , GPCEasternStandardTime time);
    void loginSuccess(GPCSession session);
    void loginFail();
    void accountSessionExpired(GPCSession session);
    void processGameBussiness();

}
