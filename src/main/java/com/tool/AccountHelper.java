/*
 * Bridges the game's native side to the GPC account SDK: native code calls these static methods to
 * log in, switch or bind accounts, and fetch config, user profiles and web tokens. Each outcome
 * goes back through GameInstance.getJniCall() as numeric result codes plus a C_ login type. init
 * must run first, because it stores the game, prepares the account guideline and creates
 * loginHelper and iggAccountHelper, which the later calls use without null checks. Most SDK work
 * is posted to the UI thread, and SDK callbacks report asynchronously. Switching is two-step: a
 * check call reports a retSwitchResult mode, and native code then answers through
 * agreeSwitchAccont.
 */
package com.tool;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.activity.BindingToFaceBookActivity;
import com.activity.BindingToIGGPassportActivity;
import com.activity.FaceBookAppRequestActivity;
import com.activity.SwitchsToDeviceLoginActivity;
import com.activity.SwitchsToFaceBookActivity;
import com.activity.SwitchsToGmailLoginActivity;
import com.activity.SwitchsToIGGPassportActivity;
import com.appsflyer.AppsFlyerLib;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuidelineDelegate;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCGuestLoginScene;
import com.garbelix.sdk.accountmanagementguideline.loginscene.GPCThirdPartyAccountLoginScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.bean.GPCEasternStandardTime;
import com.garbelix.sdk.bean.GPCPrimaryAppConfig;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.util.DeviceUtil;
import com.syvitia.android.conquerors2.CQ2;
import com.drarizo.AccountView;
import com.drarizo.DataAnalyticsHelper;
import com.drarizo.GPCAccountHelper;
import com.drarizo.LoginHelper;
import com.drarizo.LoginView;

import java.util.List;

public class AccountHelper {
    
    private static final String TAG = "AccountHelper-";
    private static CQ2 GameInstance = null;
    /**
     * Written only by doSDKInitFinish, together with standardTime. Both are null until that
     * callback runs, and both are reset to null when it receives no config. requestGameConfig
     * reads them.
     */
    public static GPCPrimaryAppConfig primaryAppConfig;
    public static GPCEasternStandardTime standardTime;
    
    /**
     * These values are the login-type ids passed to native code. retLoadUser also uses them as
     * indexes into a 10-slot array, so they must stay between 0 and 9.
     */
    public static final int C_LOGIN_NONE = 0;
    public static final int C_GUEST = 1;
    public static final int C_GOOGLE_PLAY = 2;
    public static final int C_IGG = 3;
    public static final int C_FACEBOOK = 4;
    public static final int C_GAME_CENTER = 5;
    public static final int C_WeChat = 6;
    public static final int C_TWITTER = 7;
    public static final int C_MAIL = 8;

    /**
     * Set only from a valid or expiring session. _callGameSwitchAccount reuses it as the type in
     * its error reports, so a failure there carries the type of the last known session, not the
     * type being attempted.
     */
    private static int nLastLoginType = C_LOGIN_NONE;
    private static int nConfigType;
    /**
     * Written on the calling thread and read later in autoLogin's UI-thread runnable, so a second
     * autoLogin call before the first runnable runs decides both.
     */
    private static boolean bExpiredSession = false;
    private static LoginHelper loginHelper;
    private static GPCAccountHelper iggAccountHelper;

    public static LoginHelper getLoginHelper()
    {
        return loginHelper;
    }

    /**
     * Must be called before any other method here. Besides storing the game, it creates the two
     * helpers and initialises the activity classes that the launcher methods below start.
     */
    public static void init(CQ2 game)
    {
        GameInstance = game;

        // Prepare Account Management Guideline
        GPCSDK.kungfu().prepareAccountManagementGuideline(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException exception) {
                if (exception.isOccurred()) {
                    // Error Handling by exception
                    Log.v("prepareAccountMgrGuide",exception.getBaseErrorCode());
                }
            }
        });

         // Each activity class gets the game instance here, before any launcher method starts it
         // with an Intent.
         Tool.initLocalGPCText(game);

         SwitchsToGmailLoginActivity.init(game);

         SwitchsToDeviceLoginActivity.init(game);
         SwitchsToFaceBookActivity.init(game);
         FaceBookAppRequestActivity.init(game);

         BindingToFaceBookActivity.init(game);

         SwitchsToIGGPassportActivity.init(game);
         BindingToIGGPassportActivity.init(game);

        // LoginView results map to retLoginError codes: 2 null or invalid session, 4 login
        // failure, 6 expired session. The second argument is C_GUEST.
        loginHelper = new LoginHelper(game.getApplication(), game, new LoginView() {

            @Override
            public void processGameBussiness()
            {
            }

            @Override
            public void loginSuccess(GPCSession session) {
                if(session == null){
                    Log.i(TAG, "loginSuccess session == null");
                    GameInstance.getJniCall().retLoginError(2, C_GUEST, "");
                    return;
                }
                if(session.isValid()) {
                    Log.i(TAG, "loginSuccess session isValid");
                    // nLastLoginType is updated only for a valid session. The invalid and null
                    // cases keep the previous type.
                    nLastLoginType = changeLoginType(session.getLoginType());
                    GameInstance.getJniCall().retLoginAccontSuccess(session.getUserId(), session.getAccesskey(), session.isHasBind(), nLastLoginType, session.getThirdPlatformId());
                }
                else
                {
                    Log.i(TAG, "loginSuccess session is not Valid");
                    GameInstance.getJniCall().retLoginError(2, C_GUEST, "");
                }
            }

            @Override
            public void loginFail() {
                Log.i(TAG, "loginFail");
                GameInstance.getJniCall().retLoginError(4, C_GUEST, "");
            }

            @Override
            public void doSDKInitFinish(GPCPrimaryAppConfig config, GPCEasternStandardTime standardTime) {
                if (config != null) {
                    primaryAppConfig = config;
                    AccountHelper.standardTime = standardTime;
                }
                else{
                    primaryAppConfig = null;
                    AccountHelper.standardTime = null;
                }

                try
                {
                    // Builds a one-field JSON object, for example {"g_id":"123"} for game id 123.
                    // A failure here is printed and swallowed, so native code still gets the
                    // init-finish callback.
                    String customerUserId = "{\"g_id\":\"" + GPCSDK.kungfu().getGameId() + "\"}";
                    AppsFlyerLib.getInstance().setCustomerUserId(customerUserId);
                }catch (Throwable e)
                {
                    e.printStackTrace();
                }

                GameInstance.getJniCall().drariZoInitFinishCallBack();
            }

            @Override
            public void accountSessionExpired(GPCSession session) {
                // Records the expired session's type before reporting 6, so a later
                // _callGameSwitchAccount error is tagged with it.
                nLastLoginType = changeLoginType(session.getLoginType());
                GameInstance.getJniCall().retLoginError(6, C_GUEST, "");
            }
        });

        // Profiles loaded through this helper reach retLoadUser. An expired session seen by the
        // guideline delegate is reported with the same code 6 as the LoginView path.
        iggAccountHelper = new GPCAccountHelper(GameInstance, new AccountView() {
            @Override
            public void loadUserProfile(GPCUserProfile iggUserProfile) {
                retLoadUser(iggUserProfile);
            }
        }, new GPCAccountManagementGuidelineDelegate() {
            @Override
            public void onSessionExpired(GPCSession session) {
                Log.i(TAG, "IGGAccountManagementGuidelineDelegate :: onSessionExpired");
                GameInstance.getJniCall().retLoginError(6, C_GUEST, "");
            }
        });
    }

    /**
     * Maps an SDK login type to a C_ constant. GPC and GPC_ACCOUNT both give C_IGG. Any type
     * without a case, including ones such as game-center logins, falls through to C_LOGIN_NONE, so
     * C_GAME_CENTER is never returned from here.
     */
    public static int changeLoginType(GPCLoginType gpcLoginType)
    {
        int nLocalType = C_LOGIN_NONE;
        switch (gpcLoginType)
        {
            case NONE:
            {
                nLocalType = C_LOGIN_NONE;
                break;
            }
            case GUEST:
            {
                nLocalType = C_GUEST;
                break;
            }
            case GOOGLE_PLAY:
            {
                nLocalType = C_GOOGLE_PLAY;
                break;
            }
            case GPC:
            case GPC_ACCOUNT:
            {
                nLocalType = C_IGG;
                break;
            }
            case FACEBOOK:
            {
                nLocalType = C_FACEBOOK;
                break;
            }
            case WECHAT:
            {
                nLocalType = C_WeChat;
                break;
            }
            case TWITTER:
            {
                nLocalType = C_TWITTER;
                break;
            }
            case Email:
            {
                nLocalType = C_MAIL;
                break;
            }
        }

        return nLocalType;
    }

    public static int getLastLoginType()
    {
        return nLastLoginType;
    }

    /**
     * The access id, key, language and region go straight to loginHelper. The signing state on
     * InvokeHelper is cleared first, so setup starts from a cleared state.
     */
    public static void setGameConfig(String accessId, String privateKey, int lang, int region)
    {
        Log.i(TAG, "setGameConfig");
        //Inject the developer's game information
        InvokeHelper.sharedInstance().clearAgrSigning();
        loginHelper.setupForIGGPlatform(accessId, privateKey, lang, region);
    }

    public static void requestGameConfig(int nType)
    {
        Log.i(TAG, "requestGameConfig");
        nConfigType = nType;

        // The reply is posted on the UI thread, so it reaches native code after this method
        // returns.
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both values are needed because the reply pairs the raw config text with the
                // server timestamp. If SDK init has not finished or gave no config, native code
                // gets an empty string, time 0 and an empty client IP, and uses its default
                // config.
                if(primaryAppConfig != null && standardTime != null){
                    String strContent = primaryAppConfig.getRawString();
                    long nWebTime = standardTime.getTimestamp();
                    Log.v("requestGameConfig", "strContent :" + strContent + "; time :" + String.valueOf(nWebTime));
                    GameInstance.getJniCall().retGameConfig(strContent, nWebTime, primaryAppConfig.getClientIP());
                    Log.v("requestGameConfig", "sucess!");
                }else{   //Ret default Config
                    GameInstance.getJniCall().retGameConfig("", 0, "");
                    Log.v("requestGameConfig", "faild, try to use def config!");
                }
            }
        });
    }

    /**
     * Drops the SDK's current session on the UI thread without starting a new login. Any throwable
     * is printed and swallowed.
     */
    public static void expiredSession()
    {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    Log.e(TAG, "session 过期");
                    GPCSessionManager.sharedInstance().invalidateCurrentSession();
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The profile from the last successful _switchLoginByThirdAccount check. agreeSwitchAccont
     * uses it for third-party types and does nothing while it is null.
     */
    private static GPCThirdPartyAuthorizationProfile m_profile;

    /**
     * Starts the loginHelper login flow, whose outcome arrives through the LoginView callbacks set
     * up in init.
     */
    public static void autoLogin(boolean expiredSession) {
        Log.v("IGG", "public static void autoLogin(), expiredSession = " + (expiredSession ? " true" : "false"));
        bExpiredSession = expiredSession;
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (GameInstance != null) {
                        // With no network, code 1 is reported with C_GUEST and no login is
                        // attempted.
                        if (!DeviceUtil.isNetworkConnected(GameInstance)) {
                            GameInstance.getJniCall().retLoginError(1, C_GUEST, "");
                            return;
                        }

                        // Invalidating before startLoginRequest makes the helper log in again
                        // instead of reusing the expired session.
                        if(bExpiredSession)
                        {
                            Log.e(TAG, "session 过期");
                            GPCSessionManager.sharedInstance().invalidateCurrentSession();
                        }

                        loginHelper.startLoginRequest();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shared by every requestSSOToken call. Each callback reads it when the token arrives, so
     * overlapping requests all report the most recently requested type.
     */
    private static String reqWebSSOType;

    /**
     * The first switch step for a third-party account. It asks the SDK whether the profile maps to
     * an existing user, then reports a retSwitchResult mode for native code to confirm through
     * agreeSwitchAccont.
     */
    public static void _switchLoginByThirdAccount(final GPCThirdPartyAuthorizationProfile profile, final GPCLoginType loginType)
    {
        // Without a prepared guideline, code 4 is reported with the requested type mapped to a C_
        // constant.
        if(GPCSDK.kungfu().getPreparedAccountManagementGuideline() == null)
        {
            int nLoginType = changeLoginType(loginType);
            GameInstance.getJniCall().retLoginError(4, nLoginType, "");
            return;
        }

        // Login by third party
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getThirdPartyAccountLoginScene().checkCandidate(profile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginCheckListener() {
            @Override
            public void onComplete(GPCException e, boolean needCreateUser, String igguid){
                // Server codes 915, 911 and 910 are reported by handServerLoginError. Any other
                // error falls back to code 4.
                if (e.isOccurred()) {
                    // Error handling by error object.
                    int nRetType = changeLoginType(loginType);
                    if(!handServerLoginError(e, nRetType))
                    {
                        GameInstance.getJniCall().retLoginError(4,  nRetType, "");
                    }
                } else {
                    GPCUserProfile userProfile = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile();
                    // Stored only on success, so a failed check leaves the previous profile in
                    // place for agreeSwitchAccont.
                    m_profile = profile;
                    //账号没有绑定任何账号
                    if(!needCreateUser){
                        // Modes are chosen by comparing with the current user profile.
                        // needCreateUser false gives 0. Otherwise, a different user id gives 1,
                        // the same id with another login type gives 2, and the same id and type
                        // gives 3. For example, igguid "A", a current user "A" and a stored type
                        // that differs from the requested type give mode 2.
                        GameInstance.getJniCall().retSwitchResult(0, changeLoginType(loginType), igguid);
                    }
                    else//账号已经被绑定
                    {
                        //账号已经被其他账号绑定
                        if(!igguid.equals(userProfile.getUserId()))
                        {
                            GameInstance.getJniCall().retSwitchResult(1, changeLoginType(loginType), igguid);
                        }
                        //被绑定账号时候是当前账号的正常情况
                        else if(igguid.equals(userProfile.getUserId()) && !userProfile.getLoginType().equals(GPCLoginType.getLoginTypeValue(loginType)))
                        {
                            GameInstance.getJniCall().retSwitchResult(2, changeLoginType(loginType), igguid);
                        }
                        //被绑定账号时候是当前账号但是登录方式与当前角色的登录方式一直的情况
                        else if(igguid.equals(userProfile.getUserId()) && userProfile.getLoginType().equals(GPCLoginType.getLoginTypeValue(loginType)))
                        {
                            GameInstance.getJniCall().retSwitchResult(3, changeLoginType(loginType), igguid);
                        }
                    }
                }
            }
        });
    }

    /**
     * Called after the player accepts a switch. nLoginType is a C_ constant. For third-party
     * types, mode 0 creates a user and logs in, 1 to 3 log in, and any other value does nothing.
     * Guests follow _agreeSwitchGuest.
     */
    public static void agreeSwitchAccont(final int mode, final  int nLoginType, String strIGGID)
    {
        if(GameInstance == null)
            return;
        Log.i(TAG, "agreeSwitchAccont:: nLoginType " + nLoginType);

        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Guests and IGG passport accounts have their own confirm paths. Every other type
                // uses the stored m_profile with the third-party login scene.
                if(nLoginType == C_GUEST)
                {
                    _agreeSwitchGuest(mode);
                }
                else if(nLoginType == C_IGG)
                {
                    SwitchsToIGGPassportActivity._agreeSwitchIGGPassport(mode);
                }
                else {
                    // A null m_profile means no check has succeeded yet, so nothing is reported to
                    // native code.
                    if(m_profile == null)
                        return;

                    GPCThirdPartyAccountLoginScene iggLoginScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getThirdPartyAccountLoginScene();
                    if(mode == 0)
                    {
                        // Login by third account
                        iggLoginScene.createAndLogin(m_profile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountCreateAndLoginListener() {
                            @Override
                            public void onComplete(GPCException e, GPCSession session) {
                                _callGameSwitchAccount(e, session, false);
                            }
                        });
                    }
                    else if(mode == 1 || mode == 2 || mode == 3)
                    {
                        iggLoginScene.login(m_profile, new GPCThirdPartyAccountLoginScene.GPCThirdPartyAccountLoginListener() {
                            @Override
                            public void onComplete(GPCException e, GPCSession session) {
                                _callGameSwitchAccount(e, session, false);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Returns true only when it has already reported an error to native code. Callers must then
     * stop, or the game would get a second error code.
     */
    public static boolean handServerLoginError(GPCException e, int  nRetType)
    {
        // A null exception, a no-error exception or one without an underlying server error is left
        // to the caller.
        if (e == null || e.isNone() || e.getUnderlyingException() == null)
            return false;
        if(e.getUnderlyingException().getCode().equals("915")) {    //绑定账号登录角色
            GameInstance.getJniCall().retLoginError(915, nRetType, "");
            return true;
        }
        else if(e.getUnderlyingException().getCode().equals("911")) {
            GameInstance.getJniCall().retLoginError(911, nRetType, "");
            return true;
        }
        else if(e.getUnderlyingException().getCode().equals("910")) {
            // Server code 910 is reported as 6, the code the session-expiry callbacks also use.
            // 915 and 911 pass through unchanged.
            GameInstance.getJniCall().retLoginError(6, nRetType, "");
            return true;
        }
        return false;
    }

    //After calling back the SDK login function
    public static void _callGameSwitchAccount(GPCException exception, GPCSession session, Boolean bIsSpecialError)
    {
        if (exception.isNone()) {
            if(session.isValid()) {
                Log.i(TAG, "session 登录成功");
                nLastLoginType = changeLoginType(session.getLoginType());
                GameInstance.getJniCall().retLoginAccontSuccess(session.getUserId(), session.getAccesskey(), session.isHasBind(), nLastLoginType, session.getThirdPlatformId());

                DataAnalyticsHelper.sendLoginIGGEvent();
            }
            else
            {
                Log.i(TAG, "session 无效");
                // A session that returns without error but is not valid is reported as 4, like a
                // failure.
                GameInstance.getJniCall().retLoginError(4, nLastLoginType, "");
            }
        } else {
            exception.printStackTrace();
            if(handServerLoginError(exception, nLastLoginType))
                return;
            Log.i(TAG, "session 请求异常");
            // bIsSpecialError picks code 7 instead of 4. Every caller in this file passes false.
            GameInstance.getJniCall().retLoginError(bIsSpecialError ? 7 : 4, nLastLoginType, "");
        }
    }

    /**
     * Binds a third-party account to the current session. With no session it returns without
     * telling native code. Results go through retLoginError: 10 bound, 11 already bound to another
     * game account with result passed along, 12 no matching account or no prepared guideline.
     */
    public static void _bindByThirdAccount(final GPCThirdPartyAuthorizationProfile profile)
    {
        try
        {
            // Binding needs a logged-in session. Without one nothing is reported, so native code
            // gets no reply.
            if(GPCSessionManager.sharedInstance().currentSession() == null)
            {
                Log.e(TAG, "_bindByThirdAccount:GPCSession.currentSession == null");
                return;
            }
            // Without a prepared guideline the bind fails as code 12.
            if(GPCSDK.kungfu().getPreparedAccountManagementGuideline() == null)
            {
                GameInstance.getJniCall().retLoginError(12, changeLoginType(GPCLoginType.getInstanceFromTypeName(profile.getPlatform())), "");
                return;
            }
            GPCThirdPartyAccountBindingScene iggBindingScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(GameInstance).getThirdPartyAccountBindingScene();
            iggBindingScene.bind(profile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
                @Override
                public void onComplete(GPCException exception, String result) {
                    Log.d(TAG, "_bindByThirdAccount");
                    int nLoginType = changeLoginType(GPCLoginType.getInstanceFromTypeName(profile.getPlatform()));
                    // Server errors are reported by handServerLoginError first. The result string
                    // is checked only for other errors.
                    if(handServerLoginError(exception, nLoginType))
                    {
                        //login server error
                        return;
                    }
                    if (exception.isOccurred()) {
                        // A non-empty result is passed to native code as the third argument of
                        // code 11. A null or empty result gives 12.
                        if(result != null && !result.equals("")) {
                            //该第三方账号已经绑定其他游戏账号
                            GameInstance.getJniCall().retLoginError(11, nLoginType, result);
                            return;
                        }
                        //无对应账号
                        GameInstance.getJniCall().retLoginError(12, nLoginType, "");
                    } else {
                        GameInstance.getJniCall().retLoginError(10, nLoginType, "");

                        //绑定成功，直接返回玩家信息.
                        retLoadUser(GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile());
                    }
                }
            });
        }catch (Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Runs the guest check on the UI thread. Without a network it reports 1 and does not start the
     * check.
     */
    public static void loginByDeviceInfo()
    {
        if(GameInstance == null)
            return;

        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (!DeviceUtil.isNetworkConnected(GameInstance)) {
                        //没有网络不保存状态
                        GameInstance.getJniCall().retLoginError(1, C_GUEST, "");
                        return;
                    }

                    _guestAccountLogin();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reports retSwitchResult 0 when needCreateUser is false and 1 when it is true, both with type
     * C_GUEST. Errors not handled as server codes give code 3.
     */
    public static void _guestAccountLogin()
    {
        Log.i(TAG, "_guestAccountLogin");
        // As in _switchLoginByThirdAccount: without a prepared guideline the game gets code 4.
        if(GPCSDK.kungfu().getPreparedAccountManagementGuideline() == null)
        {
            GameInstance.getJniCall().retLoginError(4, C_GUEST, "");
            return;
        }

        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getGuestLoginScene().checkCandidate(new GPCGuestLoginScene.GPCGuestLoginCheckingListener() {
            @Override
            public void onComplete(GPCException e, boolean needCreateUser, String igguid) {
                // Like the third-party check, a success only reports a mode. Creating or logging
                // in waits for agreeSwitchAccont with C_GUEST, which leads to _agreeSwitchGuest.
                if (e.isNone()) {
                    if(!needCreateUser) {
                        Log.i(TAG, "guestAccountLogin new");
                        GameInstance.getJniCall().retSwitchResult(0, C_GUEST, igguid);
                    }else{
                        Log.i(TAG, "guestAccountLogin hasBound");
                        GameInstance.getJniCall().retSwitchResult(1, C_GUEST, igguid);
                    }
                }else
                {
                    if(handServerLoginError(e, C_GUEST))
                        return;
                    Log.i(TAG, "guestAccountLogin error");
                    GameInstance.getJniCall().retLoginError(3, C_GUEST, "");
                }
            }
        });
    }

    /**
     * Confirms a guest switch. pack 0 creates a guest user and logs in, pack 1 logs in to the
     * existing one, and any other value does nothing. Both paths finish in _callGameSwitchAccount.
     */
    public static void _agreeSwitchGuest(int pack)
    {
        Log.i(TAG, "_agreeSwitchGuest");
        GPCGuestLoginScene guestLoginScene = GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountLoginScene(GameInstance).getGuestLoginScene();
        if(pack == 0)
        {
            guestLoginScene.createAndLogin(new GPCGuestLoginScene.GPCGuestCreateAndLoginListener() {
                @Override
                public void onComplete(GPCException exception, GPCSession session) {
                    _callGameSwitchAccount(exception, session, false);
                }
            });
        }
        else if(pack == 1)
        {
            guestLoginScene.login(new GPCGuestLoginScene.GPCGuestLoginListener() {
                @Override
                public void onComplete(GPCException exception, GPCSession session) {
                    _callGameSwitchAccount(exception, session, false);
                }
            });
        }
    }

    /**
     * The flag sent to selectGoogleAccount tells a switch (true) apart from a bind (false).
     */
    public static void switchGoogleGmail()
    {
        if(GameInstance == null)
            return;
        GameInstance.selectGoogleAccount(true);
    }

    public static void bindGoogleEmail()
    {
        if(GameInstance == null)
            return;
        GameInstance.selectGoogleAccount(false);
    }


    /**
     * The four launchers below start an activity on the UI thread. That activity then drives the
     * login or bind and reports to native code itself.
     */
    public static void loginByIGGPassport()
    {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, SwitchsToIGGPassportActivity.class);
                    GameInstance.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bindIGGPassport()
    {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, BindingToIGGPassportActivity.class);
                    GameInstance.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void loginByFaceBook()
    {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, SwitchsToFaceBookActivity.class);
                    GameInstance.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void bindFaceBook()
    {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Intent intent = new Intent();
                    intent.setClass(GameInstance, BindingToFaceBookActivity.class);
                    GameInstance.startActivity(intent);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void logout()
    {
    }

    //Facebook_fetchToken
    public static void fetchTokenByFaceBook()
    {
        try {
            Intent intent = new Intent();
            intent.putExtra("type", "fetchToken");
            intent.setClass(GameInstance, FaceBookAppRequestActivity.class);
            GameInstance.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void facebookApprequest(String message,String to, String data)
    {
        try {
            Intent intent = new Intent();
            intent.putExtra("type", "apprequests");
            intent.putExtra("message", message);
            intent.putExtra("to", to);
            intent.putExtra("data", data);
            intent.setClass(GameInstance, FaceBookAppRequestActivity.class);
            GameInstance.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void facebookAppshare(String url)
    {
        try {
            Intent intent = new Intent();
            intent.putExtra("type", "share");
            intent.putExtra("url", url);
            intent.setClass(GameInstance, FaceBookAppRequestActivity.class);
            GameInstance.startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void setPlayerInfo(String playerName, String playerInfo)
    {
        GameInstance.setPlayerInfo(playerName, playerInfo);
    }

    /**
     * Switching language only unregisters push on the game instance; no account state here
     * changes.
     */
    public static void switchLanguage()
    {
        GameInstance.unregisterPush();
    }

    /**
     * Called after the game's login server accepts the session. It tags crash reports with the SDK
     * game id, and a failure there is only printed.
     */
    public static void onLSVerifySuccess()
    {
        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                _onLoginGameSuccess();
            }
        });
    }

    private static void _onLoginGameSuccess()
    {
        try{
            FirebaseCrashlytics.getInstance().setUserId(GPCSDK.kungfu().getGameId());
        }
        catch (Throwable e){
            e.printStackTrace();
        }
    }

    // Account Manager
    public static void loadUser() {

        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (GPCSessionManager.sharedInstance().currentSession() != null){
                        iggAccountHelper.loadUser();
                    }

                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Sends native code the login type, user id and a 10-slot array indexed by C_ constant. Each
     * slot holds a bound account's display name, the guest status, or "" when nothing is bound.
     */
    public static void retLoadUser(GPCUserProfile iggUserProfile)
    {
        if(iggUserProfile == null)
            return;
        Log.d(TAG, "iggUserProfile.getIGGID():" + iggUserProfile.getUserId());
        Log.d(TAG, "iggUserProfile.getLoginType():" + iggUserProfile.getLoginType());

        int nLoginType = changeLoginType(GPCLoginType.getInstanceFromTypeName(iggUserProfile.getLoginType()));

        List<GPCUserBindingProfile> list = iggUserProfile.getBindingProfiles();
        // Ten slots cover C_ values 0 to 8. A binding type that changeLoginType does not know maps
        // to 0 and lands in slot 0.
        String  [] bindArray = new String[10];
        for(int arrayIndex = 0; arrayIndex < 10; ++arrayIndex)
        {
            bindArray[arrayIndex] = "";
        }

        // 0 means no guest binding seen yet, 1 means a guest binding for another device, and 2
        // means this device's UDID matched. Once it is 2, later guest bindings are skipped, so a
        // match is never overwritten.
        int nGuestStatus = 0;
        for(int i = 0; i < list.size(); ++i)
        {
            GPCUserBindingProfile userBindingProfile = list.get(i);
            if(userBindingProfile.getType() == null)
            {
                Log.e(TAG, "userBindingProfile.getType() == null");
                continue;
            }

            GPCLoginType loginType = GPCLoginType.getInstanceFromTypeName(userBindingProfile.getType());

            if(loginType == GPCLoginType.GUEST)
            {
                //只需返回一次
                if(nGuestStatus == 2)
                    continue;
                //找一下UDID
                String key = userBindingProfile.getKey();
                String udid = GPCSDK.kungfu().UDID();
                // With no UDID, a guest binding cannot be matched to this device, so it is marked
                // "1". For example, keys "x" then "y" on a device whose UDID is "y" give "1" and
                // then "2", and "2" is kept.
                if(TextUtils.isEmpty(udid)){
                    //没有udid
                    bindArray[changeLoginType(loginType)] = "1";
                    nGuestStatus = 1;
                }else{
                    if(key.equals(udid)){
                        bindArray[changeLoginType(loginType)] = "2";
                        nGuestStatus = 2;
                    }
                    else{
                        bindArray[changeLoginType(loginType)] = "1";
                        nGuestStatus = 1;
                    }
                }
            }
            else
            {
                // Non-guest bindings with a null display name leave their slot as "", which looks
                // the same as no binding.
                String displayName = userBindingProfile.getDisplayName();
                if (displayName != null) {

                    Log.d(TAG, "get user bind type:" + loginType + "-->" + displayName);
                    bindArray[changeLoginType(loginType)] = displayName;
                }
            }
        }
        GameInstance.getJniCall().retAccountInfo(nLoginType, iggUserProfile.getUserId(), bindArray);
    }

    /**
     * The request type is stored in reqWebSSOType before posting, so the callback can label the
     * token. With no current session, no callback is sent.
     */
    public static void requestSSOToken(String strRequestType){

        reqWebSSOType = strRequestType;

        GameInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try
                {
                    GPCSession session = GPCSessionManager.sharedInstance().currentSession();
                    if(session != null){
                        session.requestSSOTokenForWeb(strRequestType, new GPCSession.GPCRequestSSOTokenForWebListener() {
                            @Override
                            public void onComplete(GPCException e, String ssoToken) {
                                // The callback is sent before the error check, so on failure
                                // native code still gets a reply, with whatever token the SDK
                                // passed.
                                GameInstance.getJniCall().requestSSOTokenCallback(reqWebSSOType, ssoToken);
                                if(e.isOccurred()){
                                    Log.e(TAG, "request web sso token error.errorcode.");
                                    e.printReadableUniqueCode();
                                }
                            }
                        });
                    }
                }
                catch (Throwable e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Forwards activity results to iggAccountHelper, so the hosting activity must call this for
     * results aimed at that helper to reach it.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent data){
        iggAccountHelper.onActivityResult(requestCode, resultCode, data);
    }

}
