/*
 * Signs in with a Google account and hands its ID token to AccountHelper, either to switch the
 * game login or to bind the account. init must supply the CQ2 instance first; onCreate shows a
 * progress dialog, builds the sign-in client and launches Google's sign-in intent. The result
 * returns under REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED_BY_NEW_API and goes to handleSignInResult. That
 * method signs the client out, passes the token on, sets RESULT_OK and finishes. onDestroy closes
 * the progress dialog.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.bean.GPCGoogleAccountAuthenticationProfile;
import com.syvitia.android.conquerors2.CQ2;
import com.syvitia.android.conquerors2.R;
import com.tool.AccountHelper;

public class SwitchsToGmailLoginActivity extends BaseActivity {
    private static final String TAG = "SwitchGoogle";
    /**
     * This request code of 2 differs from BaseActivity's REQUEST_CODE of 10, so the base class's
     * password reset check ignores this result.
     */
    public  static final int REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED_BY_NEW_API = 2;

    private static CQ2 GameInstance=null;
    /**
     * True routes the token to a login switch, false to binding it to the current account.
     */
    private boolean b_isSwitch=true;

    public SwitchsToGmailLoginActivity()
    {

    }

    public static void init(CQ2 g)
    {
        GameInstance = g;
    }

    GoogleSignInClient googleSignInClient = null;
    GoogleSignInOptions gso;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.activity_empty);


            // A missing "isSwitch" extra defaults to true, a login switch.
            b_isSwitch = getIntent().getBooleanExtra("isSwitch",true);

            // Returning here leaves googleSignInClient null, so no sign-in starts and the empty
            // activity stays open.
            if (GameInstance == null) {
                return;
            }
            GameInstance.showProgressDialog(this);

            // Asks for an ID token for the given web client ID, plus the email;
            // switchLoginByGoogleAccount labels the token as an ID_TOKEN.
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken("YOUR_GOOGLE_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();

            googleSignInClient = GoogleSignIn.getClient(this, gso);
            selectGoogleAccountByNewApi();
        }catch (Throwable t){}
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult====" + requestCode + "=====" + resultCode);
        switch (requestCode) {
            case REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED_BY_NEW_API:
                handleSignInResult(data);
                break;
            default:
                // Any other request code is only logged.
                Log.e(TAG, "onActivityResul22222222222222");
        }
    }

    private void selectGoogleAccountByNewApi() {
        try{
                // A null client means onCreate stopped before creating it, so there is nothing to
                // launch.
                if (null != googleSignInClient){
                    Intent signInIntent = googleSignInClient.getSignInIntent();
                    startActivityForResult(signInIntent, REQ_SELECT_GOOGLE_ACCOUNT_REQUIRED_BY_NEW_API);
                }
        }catch (Throwable t){
            t.printStackTrace();
        }
    }

    private void handleSignInResult(Intent data) {
        try {
            // With no client, nothing is reported and the activity just finishes.
            if(null!=googleSignInClient){
                    Task<GoogleSignInAccount>  task  = GoogleSignIn.getSignedInAccountFromIntent(data);
                    // Throws ApiException when sign-in fails or is cancelled. The catch then skips
                    // the switch, and the activity still finishes without RESULT_OK.
                    GoogleSignInAccount  account = task.getResult(ApiException.class);
                    String token = account.getIdToken();
                    Log.d(TAG, "idToken received");
                        // Signing out drops the cached Google account, so the next sign-in intent
                        // asks for an account again instead of reusing this one.
                        googleSignInClient.signOut();
                        switchLoginByGoogleAccount(token, GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType.ID_TOKEN);
                        // Tells CQ2, which reports any other result as a cancel, that sign-in went through.
                        setResult(RESULT_OK);
            }
        }catch (Throwable t){
            t.printStackTrace();
        }
        // Runs on every path, success or failure.
        finish();
    }

    private void switchLoginByGoogleAccount(String googleToken, GPCGoogleAccountAuthenticationProfile.GPCGoogleAccountTokenType tokenType) {
        GPCGoogleAccountAuthenticationProfile authenticationProfile = new GPCGoogleAccountAuthenticationProfile();
        // The platform string and token type go into the SDK profile that AccountHelper sends.
        authenticationProfile.setPlatform("googleplus");
        authenticationProfile.setToken(googleToken);
        authenticationProfile.setTokenType(tokenType);
        // Switch login uses the GOOGLE_PLAY login type; binding takes only the profile.
        if(b_isSwitch)
            AccountHelper._switchLoginByThirdAccount(authenticationProfile,GPCSDKConstant.GPCLoginType.GOOGLE_PLAY);
        else
            AccountHelper._bindByThirdAccount(authenticationProfile);

    }

    @Override
    protected void onDestroy() {
        // Matches the progress dialog shown in onCreate, and allows for init never having been
        // called.
        if (GameInstance != null)
            GameInstance.cancelProgressDialog();
        super.onDestroy();
    }


}
