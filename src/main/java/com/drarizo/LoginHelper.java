/*
 * Drives the GPCSDK start-up and quick-login flow for a game screen and reports each outcome to a
 * LoginView. setupForIGGPlatform builds a configuration provider with a GameDelegate, resets and
 * initializes the SDK, and InitFinish hands the resulting app config (or its backup, or null) to
 * view.doSDKInitFinish. startLoginRequest then runs quickLogin; a valid session goes to
 * view.loginSuccess and, outside compliance review, to enterGame, which starts the SDK session and
 * the game business. GameDelegate reads the player and server ids stored by setPlayInfo each time
 * the SDK asks for the character or server.
 */
package com.drarizo;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.GPCConfigurationProvider;
import com.garbelix.sdk.GPCGameDelegate;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.Kungfu;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuidelineDelegate;
import com.garbelix.sdk.bean.GPCCharacter;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;
import com.garbelix.sdk.bean.GPCPrimaryAppConfigBackup;
import com.garbelix.sdk.bean.GPCServerInfo;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCQuickLoginListener;
import com.drarizo.utils.GlobalToast;
import com.tool.AccountHelper;
import com.tool.Tool;

public class LoginHelper {
    private final static String TAG = "LoginHelper";
    private final static String TAG_APPCONFIG = "appconfig";
    private Application application;
    private Activity activity;
    private LoginView view;
    /**
     * Defaults used by GameDelegate until setPlayInfo supplies real values; the server id is kept
     * as text and parsed only when the SDK asks for it.
     */
    private String m_strIggId = "0";
    private String m_strServerId = "1";
    private int m_nConfigType = 0;
    private GPCConfigurationProvider m_configurationProvider;

    public LoginHelper(Application application, Activity activity, LoginView view) {
        this.application = application;
        this.view = view;
        this.activity = activity;
    }

    /**
     * Can run before or after setupForIGGPlatform: before it the provider is still null and only
     * the ids are stored; after it a fresh GameDelegate is also installed on the provider.
     */
    public void setPlayInfo(String strIggId, String strServerId){
        Log.i(TAG, "setPlayInfo");
        m_strIggId = strIggId;
        m_strServerId = strServerId;
        if(m_configurationProvider != null) {
            GameDelegate gameDelegate = new GameDelegate();
            m_configurationProvider.setGameDelegate(gameDelegate);
        }
    }

    public void setupForIGGPlatform(String strGameId, String strChannelId, int nType, int isTest){
        Log.i(TAG, "setupForIGGPlatform");

        GameDelegate gameDelegate = new GameDelegate();

        // The delegate is passed in here so the SDK can query character and server info from the
        // fields of this helper.
        m_configurationProvider =
                new GPCConfigurationProvider(application, activity, strGameId, gameDelegate);

        Boolean isChinaServer = false;
        m_configurationProvider.setChinaMainland(isChinaServer);

        Tool.setLocalTextType(activity, strGameId);

        // The reset comes before the kungfu() calls below, so the global callback, the provider
        // and initialize are all applied after the SDK is reset for strGameId.
        GPCSDK.reset(strGameId);

        GPCSDK.kungfu().registerGlobalCallback(OperationsSDK.sharedInstance().getGlobalCallbacks());

        GPCSDK.kungfu().setConfigurationProvider(m_configurationProvider);
        // Only isTest == 1 picks the test config name; 0 or any other value picks the regular one.
        // The result arrives in InitFinish.
        GPCSDK.kungfu().initialize(isTest == 1 ? "server_config_test" : "server_config", new InitFinish());
    }

    public void startLoginRequest(){
        Log.d(TAG, "startLoginRequest");
        // The expiry delegate is set before quickLogin so that a session cleared in the background
        // later is reported through view.accountSessionExpired.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline()
                .setAccountManagementGuidelineDelegate(new GPCAccountManagementGuidelineDelegate() {
            @Override
            public void onSessionExpired(GPCSession session) {
                Log.d(TAG, "与服务端交互 Session 失效，会话在后台被清除");
                view.accountSessionExpired(session);
            }
        });

        GPCQuickLoginListener loginListener = new GPCQuickLoginListener() {
            @Override
            public void OnLoggedIn(GPCSession gpcSession) {
                // A session can arrive without being valid; that case is reported as a failed
                // login rather than through OnError.
                if (gpcSession.isValid()) {
                    Log.e(TAG, "OnLoggedIn 登录成功");
                    view.loginSuccess(gpcSession);

                    // During compliance review only view.loginSuccess runs here; enterGame is
                    // public and is not called from this path.
                    if (!Tool.inComplianceReview) {
                        Log.e(TAG, "OnLoggedIn " + "进入游戏");
                        enterGame();
                    }
                } else {
                    Log.e(TAG, "OnLoggedIn 登录失败");
                    view.loginFail();
                }
            }

            @Override
            public void OnError(GPCException e) {
                // Callbacks that carry no actual error are ignored, so the view is not told of a
                // failure.
                if (!e.isOccurred()) {
                    return;
                }

                // When AccountHelper handles the guest login error itself, view.loginFail is
                // skipped.
                if (AccountHelper.handServerLoginError(e, AccountHelper.C_GUEST) ) {
                    return;
                }

                Log.e(TAG, "error code :" + e.getCode());
                view.loginFail();
            }
        };

        // An exception thrown by quickLogin itself is only logged; no view callback follows in
        // that case.
        try {
            GPCSDK.kungfu().quickLogin(loginListener);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
    }

    private void successLogin() {
        Log.d(TAG,"successLogin");
        GPCSDK.kungfu().startup();
        DataAnalyticsHelper.sendLoginIGGEvent();
    }

    /**
     * successLogin runs first, so SDK startup and the login analytics event happen before the view
     * starts game business.
     */
    public void enterGame(){
        successLogin();
        initGooglePlayPay();
        view.processGameBussiness();
    }

    private void initGooglePlayPay(){
    }

    private class GameDelegate implements GPCGameDelegate {
        private final static int PLAYER_NO_VIP_LEVEL = 0;
        private final static int PLAYER_VIP_LEVEL = 1;

        @Override
        public GPCCharacter getCharacter() {
            // The character name is always the literal "name"; only the id varies, taken from
            // m_strIggId.
            GPCCharacter character = new GPCCharacter();
            character.setCharId(m_strIggId);
            character.setCharName("name");
            return character;
        }

        @Override
        public GPCServerInfo getServerInfo() {
            GPCServerInfo serverInfo = new GPCServerInfo();
            // Any non-numeric id falls back to 1: "12" gives 12, while "s1" or null makes parseInt
            // throw NumberFormatException and yields 1.
            int nServerId = 1;
            try {
                nServerId = Integer.parseInt(m_strServerId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
                nServerId = 1;
            }

            serverInfo.setServerId(nServerId);
            return serverInfo;
        }

    }

    public class InitFinish implements Kungfu.GPCAppConfListener {
        /**
         * Shared by the success and backup paths; the config is only logged here, and
         * view.doSDKInitFinish receives it whether it is null or not.
         */
        public void handle(GPCPrimaryAppConfig config, GPCEasternStandardTime easternStandardTime) {
            Log.d(TAG, "InitFinish handle");
            if(config != null) {
                Log.d(TAG, config.getRawString() + "");
                Log.d(TAG, config.getId() + "");
                Log.d(TAG, config.getClientIP() + "");
                Log.d(TAG, config.getProtocolNumber() + "");
                Log.d(TAG, config.getNode() + "");
                Log.d(TAG, config.getSource().name() + "");

                Log.d(TAG, easternStandardTime.getStringValue() + "");
                Log.d(TAG, config.getUpdateAt() + "");
                // Maintenance data, its period and each bound of the period may be absent, so
                // every level is checked before use.
                if (config.getMaintenance() != null) {
                    Log.d(TAG, "underMaintenance :" + config.getMaintenance().underMaintenance() + "");
                    Log.d(TAG, config.getMaintenance().getTitle() + "");
                    Log.d(TAG, config.getMaintenance().getMessage() + "");

                    if (config.getMaintenance().getPeriod() != null) {
                        if (config.getMaintenance().getPeriod().getStartAt() != null) {
                            Log.d(TAG, config.getMaintenance().getPeriod().getStartAt().getStringValue() + "");
                        }
                        if (config.getMaintenance().getPeriod().getEndAt() != null) {
                            Log.d(TAG, config.getMaintenance().getPeriod().getEndAt().getStringValue() + "");
                        }
                    }

                    Log.d(TAG, config.getMaintenance().getBundleURL() + "");
                }
            } else {
                Log.i(TAG_APPCONFIG, "Game configuration is null");
            }

            view.doSDKInitFinish(config, easternStandardTime);

        }

        @Override
        public void onInitialized(GPCPrimaryAppConfig config, GPCEasternStandardTime easternStandardTime) {
            handle(config, easternStandardTime);
        }

        @Override
        public void onFailback(GPCPrimaryAppConfigBackup backup, GPCEasternStandardTime easternStandardTime) {
            if (backup != null) {
                handle(backup.appConf, easternStandardTime);
            } else {
                // Please use the default configuration existed in your game
                // 请使用游戏的默认配置进行游戏初始化
                GlobalToast.sharedInstance().show("使用游戏默认预置的配置进入游戏");
                view.doSDKInitFinish(null, easternStandardTime);
            }
        }

    }
}
