/*
 * Wraps the GPC account-management guideline so an activity can bind a Google, Facebook or
 * passport account to the current user and then reload the user's profile into an AccountView. The
 * constructor starts preparing the guideline asynchronously and attaches the supplied delegate
 * once preparation succeeds. Each bind method then takes the same path: it fetches the prepared
 * guideline, opens a bind scene on the stored activity, and, on success, refreshes the profile
 * shown by the view. Failures are only logged through showError. getGuestBindingStatus classifies
 * a loaded profile's guest bindings against this device's UDID.
 */
package com.drarizo;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.garbelix.sdk.account.passport.bean.GPCPassportLoginBehavior;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuideline;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagementGuidelineDelegate;
import com.garbelix.sdk.accountmanagementguideline.GPCAccountManagerGuidelineCompatProxy;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCPassportBindingScene;
import com.garbelix.sdk.accountmanagementguideline.bindscene.GPCThirdPartyAccountBindingScene;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.garbelix.sdk.kit.listener.GPCOnPreparedListener;
import com.garbelix.sdk.realname.GPCVerificationPanelListener;
import com.drarizo.utils.GlobalToast;

import java.util.ArrayList;
import java.util.List;

public class GPCAccountHelper {



    public static final String TAG = "GPCAccountHelper";
    /**
     * Receives every loaded profile through loadUserProfile; this class never reads it.
     */
    private AccountView view;


    /**
     * 绑定状态
     */
    public static enum GuestBindState {
        /**
         * Chosen by getGuestBindingStatus: NONE when the profile has no binding of type "guest",
         * BIND_CURRENT_DEVICE when some guest binding's key equals this device's UDID, and
         * BIND_NO_CURRENT_DEVICE when guest bindings exist but none match.
         */
        NONE,
        BIND_CURRENT_DEVICE,
        BIND_NO_CURRENT_DEVICE
    }

    public GPCAccountHelper(Activity activity, AccountView view, GPCAccountManagementGuidelineDelegate delegate) {
        Log.i(TAG, "GPCAccountHelper");
        this.activity = activity;
        this.view = view;
        // Preparation runs asynchronously, so the delegate is attached only inside the callback.
        // When preparation fails, the error is toasted and no delegate is set.
        GPCSDK.kungfu().prepareAccountManagementGuideline(new GPCOnPreparedListener() {
            @Override
            public void onPrepared(GPCException exception) {
                if (exception.isOccurred()){
                    GlobalToast.sharedInstance().show(exception);
                    return;
                }
                GPCSDK.kungfu().getPreparedAccountManagementGuideline().setAccountManagementGuidelineDelegate(delegate);
            }
        });
    }

    /**
     * The argument is sent as an ID token under the platform string "googleplus".
     */
    public void bindByGoogleAccount(String googleAccount) {


        GPCGoogleAccountAuthenticationProfile profile = new GPCGoogleAccountAuthenticationProfile();
        profile.setPlatform("googleplus");
        profile.setTokenType(GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType.ID_TOKEN);
        profile.setToken(googleAccount);

        GPCSDK.kungfu().getPreparedAccountManagementGuideline()
                .getAccountBindScene(activity)
                .getThirdPartyAccountBindingScene()
                .bind(profile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
                    @Override
                    public void onComplete(GPCException exception, String extendedCode) {
                        Log.d(TAG, "bindByGoogleAccount");
                        // An error carrying a non-empty extended code ends silently. Only errors
                        // without one are logged.
                        if (exception.isOccurred() && !extendedCode.equals("")) {
                            return;
                        }

                        if (exception.isOccurred()) {
                            showError(exception);
                            return;
                        }

                        // On success the profile is reloaded from the server through loadUser,
                        // which also installs the compat proxy.
                        loadUser();
                    }
                });



    }

    public void bindByFacebookAccount(String facebookAccount){



        GPCThirdPartyAuthorizationProfile profile = new GPCThirdPartyAuthorizationProfile();
        profile.setPlatform("facebook");
        profile.setToken(facebookAccount);
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getThirdPartyAccountBindingScene()
                .bind(profile, new GPCThirdPartyAccountBindingScene.GPCThirdPartyAccountBindListener() {
            @Override
            public void onComplete(GPCException exception, String extendedCode) {
                Log.d(TAG, "bindByFacebookAccount");
                if (exception.isOccurred() && !extendedCode.equals("")) {
                    return;
                }

                if (exception.isOccurred()) {
                    showError(exception);
                    return;
                }

                // Unlike the Google path, this reads the guideline's current profile directly
                // instead of calling loadUser, so no compat proxy is set here.
                view.loadUserProfile(GPCSDK.kungfu().getPreparedAccountManagementGuideline().getUserProfile());

            }
        });
    }


    /**
     * Passes every activity result to the SDK unfiltered, with no request-code check.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        GPCSDK.kungfu().onActivityResult(requestCode, resultCode, data);
    }


    public void bindByGPCAccount() {

        // The passport scene is set to the browser login behavior before bind is called, and the
        // same activity is passed again to bind itself.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline().getAccountBindScene(activity).getPassportBindingScene()
                .setBehavior(GPCPassportLoginBehavior.GPCPassportLoginBehaviorBrowser)
                .bind(activity, new GPCPassportBindingScene.GPCPassportBindingListener() {
                    @Override
                    public void onComplete(GPCException exception, String extendedCode) {
                        // Errors are sorted in order. A non-empty extended code returns silently,
                        // code "114103" returns silently, and code "114104" writes only an error
                        // log line. Any other code goes to showError. Only success reloads the
                        // user.
                        if (exception.isOccurred()) {
                            if (!TextUtils.isEmpty(extendedCode)) {
                                return;
                            }

                            if ("114103".equals(exception.getCode())) {
                                return;
                            }

                            if ("114104".equals(exception.getCode())) {
                                Log.e(TAG, "GPC 通行证认证失败");
                                return;
                            }

                            showError(exception);
                            return;
                        }
                        loadUser();

                    }
                });


    }

    /**
     * Hosts the bind scenes and the real-name panel, and resolves string resources for getString.
     */
    private Activity activity;

    public void loadUser() {


        // A new proxy instance is set before every load, so the load sees the session that is
        // current at call time.
        GPCSDK.kungfu().getPreparedAccountManagementGuideline()
                .setCompatProxy(new GPCAccountManagerGuidelineSupportTypeCompatProxy());



        GPCSDK.kungfu().getPreparedAccountManagementGuideline().loadUser(
                new GPCAccountManagementGuideline.GPCAccountManagementGuidelineListener() {
            @Override
            public void onComplete(GPCException exception, GPCUserProfile profile) {
                // A successful load pushes the profile to the view. A failed one is only logged.
                if (exception.isNone()) {
                    view.loadUserProfile(profile);
                    return;
                } else {
                    showError(exception);
                }
            }
        });



    }

    /**
     * 显示实名认证页面
     */
    public void showRealNameVerificationView() {
        // Closing the panel always triggers a reload, whatever the user did there. Panel errors
        // are only logged.
        GPCSDK.kungfu().getPreparedCompliance().showRealNameVerificationPanel(activity, new GPCVerificationPanelListener() {
            @Override
            public void onClose() {
                loadUser();
            }

            @Override
            public void onError(GPCException exception) {
                showError(exception);
            }
        });
    }

    /**
     * Makes up to two passes over the bindings. For example, with bindings [guest key "A",
     * facebook] and UDID "B", the first pass finds no match and the second pass yields
     * BIND_NO_CURRENT_DEVICE. An empty list returns NONE.
     */
    public GPCAccountHelper.GuestBindState getGuestBindingStatus(GPCUserProfile profile){
        List<GPCUserBindingProfile> bindingUserProfileList = profile
                .getBindingProfiles();
        GPCAccountHelper.GuestBindState bindState = GPCAccountHelper.GuestBindState.NONE;
        for (int i = 0; i < bindingUserProfileList.size(); i++) {
            GPCUserBindingProfile message = bindingUserProfileList.get(i);
            if (message.getType().equals("guest")) {
                String key = message.getKey();
                String curUDID = GPCSDK.kungfu().UDID();
                // An empty UDID never counts as a match, even when a guest key is empty too.
                if ((!TextUtils.isEmpty(curUDID)) && (key.equals(curUDID))) {
                    bindState = GPCAccountHelper.GuestBindState.BIND_CURRENT_DEVICE;
                }
            }
        }
        // The second pass runs only when no guest key matched this device.
        if (bindState == GPCAccountHelper.GuestBindState.NONE) {
            for (int i = 0; i < bindingUserProfileList.size(); i++) {
                GPCUserBindingProfile message = bindingUserProfileList.get(i);
                if (message.getType().equals("guest")) {

                    bindState = GPCAccountHelper.GuestBindState.BIND_NO_CURRENT_DEVICE;
                }
            }
        }
        return bindState;
    }


    /**
     * 提供当前会话与支持的登录类型
     */
    public class GPCAccountManagerGuidelineSupportTypeCompatProxy implements GPCAccountManagerGuidelineCompatProxy {


        @Override
        public GPCSession getSession() {
            // Reports whatever session the session manager holds at the moment the guideline asks.
            return GPCSessionManager.sharedInstance().currentSession();
        }

        @Override
        public List<String> getSupportedLoginTypes() {
            // Declares four login types, in the order guest, Facebook, Google Play and GPC
            // account.
            List<String> loginTypes = new ArrayList<>();
            loginTypes.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GUEST));
            loginTypes.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.FACEBOOK));
            loginTypes.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GOOGLE_PLAY));
            loginTypes.add(GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSDKConstant.GPCLoginType.GPC_ACCOUNT));


            return loginTypes;
        }
    }




    /**
     * 获取指定登录类型的绑定信息
     */
    private GPCUserBindingProfile getBindMessage(List<GPCUserBindingProfile> userBindingProfileList
            ,GPCSDKConstant.GPCLoginType loginType
    ){
        // When several bindings share the type, the last one in the list wins. The method returns
        // null when none match.
        GPCUserBindingProfile bindMessage = null;
        for (int i = 0; i < userBindingProfileList.size(); i++){
            GPCUserBindingProfile message = userBindingProfileList.get(i);
            if (message.getType().equals(GPCSDKConstant.GPCLoginType.getLoginTypeValue(loginType))){
                bindMessage = message;
            }
        }
        return bindMessage;
    }


    private void showError(GPCException exception) {

        // Logs both the outer code and the underlying exception's code, and shows nothing to the
        // user.
        Log.e(TAG, " error code: " + exception.getCode() + " " + exception.getUnderlyingException().getCode());
    }

    private String getString(int stringId) {
        return activity.getString(stringId);
    }
    private void showMessage(String message) {
    }

}
