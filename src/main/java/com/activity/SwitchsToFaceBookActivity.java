/*
 * Opens a blank, title-less screen that runs the Facebook login SDK and turns its callback into
 * either a third-party profile handed to AccountHelper or an error report sent to the game through
 * its JNI bridge. The static game instance set by init is shared with subclasses, which change the
 * outcome by overriding onFaceBookProfile and errorCode. Results from the Facebook page come back
 * through onActivityResult into the callback manager, which is registered before the login starts.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.bean.GPCThirdPartyAuthorizationProfile;
import com.syvitia.android.conquerors2.CQ2;
import com.syvitia.android.conquerors2.R;
import com.tool.AccountHelper;

import java.util.Arrays;

/**
 * Runs Facebook login, then switches login to the Facebook account. A cancelled login reports
 * retLoginError(5, C_FACEBOOK), a failed one retLoginError(4, C_FACEBOOK). init must be called first.
 */
public class SwitchsToFaceBookActivity extends BaseActivity {
    private static final String TAG = "SwitchFaceBook";
    protected static CQ2 GameInstance = null;
    private CallbackManager callbackManager = null;

    public static void init(CQ2 g)
    {
        GameInstance = g;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_empty);
            // Without init the method returns before any callback exists, so callbackManager stays
            // null and onActivityResult forwards nothing.
            if (GameInstance == null) {
                return;
            }
            GameInstance.showProgressDialog(this);
            callbackManager = CallbackManager.Factory.create();
            // The callback must be registered before logInWithReadPermissions so that the result
            // forwarded in onActivityResult reaches it.
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The profile carries only the platform name and the access token string.
                    GPCThirdPartyAuthorizationProfile profile = new GPCThirdPartyAuthorizationProfile();
                    profile.setPlatform("facebook");
                    profile.setToken(loginResult.getAccessToken().getToken());
                    onFaceBookProfile(profile);
                    finish();
                }

                @Override
                public void onCancel() {
                    // A cancel always reports 5, whatever the subclass; only the error path uses
                    // errorCode().
                    GameInstance.getJniCall().retLoginError(5, AccountHelper.C_FACEBOOK, "");
                    finish();
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.e(TAG, "FacebookException: " + exception);
                    // Here errorCode() gives 4; BindingToFaceBookActivity returns 12.
                    GameInstance.getJniCall().retLoginError(errorCode(), AccountHelper.C_FACEBOOK, "");
                    finish();
                }
            });
            LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * The default switches login to the Facebook account; BindingToFaceBookActivity overrides this
     * to bind instead.
     */
    protected void onFaceBookProfile(GPCThirdPartyAuthorizationProfile profile) {
        AccountHelper._switchLoginByThirdAccount(profile, GPCSDKConstant.GPCLoginType.FACEBOOK);
    }

    protected int errorCode() {
        return 4;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onDestroy() {
        // Closes the progress dialog that onCreate opened.
        if (GameInstance != null) {
            GameInstance.cancelProgressDialog();
        }
        super.onDestroy();
    }
}
