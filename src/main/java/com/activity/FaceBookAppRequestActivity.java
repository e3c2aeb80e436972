/*
 * Handles three Facebook tasks, chosen by the "type" extra in the launching intent. "fetchToken"
 * logs in for the public_profile permission and sends the access token to the game through
 * onFetchToken. "apprequests" shows a game request dialog built from the "data", "message" and
 * "to" extras. "share" shows a link share dialog for the "url" extra and reports 1 or 0 through
 * onFacebookAppshareCallback. The login and share flows return through onActivityResult, which
 * passes results to the shared callbackManager so the registered callbacks fire and finish the
 * activity.
 */
package com.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.syvitia.android.conquerors2.CQ2;
import com.syvitia.android.conquerors2.R;

import java.util.Arrays;

public class FaceBookAppRequestActivity extends BaseActivity {
    private static final String TAG = "FaceBookRequest";
    private static CQ2 GameInstance=null;
    private GameRequestDialog requestDialog;
    /**
     * Set by the login and share paths only; onActivityResult needs it to deliver Facebook results
     * to the registered callbacks.
     */
    private CallbackManager callbackManager = null;
    private ShareDialog shareDialog;

    public FaceBookAppRequestActivity()
    {

    }

    public static void init(CQ2 g)
    {
        GameInstance = g;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any Throwable from the setup below is printed and swallowed, so the caller gets no error
        // callback.
        try{
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_empty);
        Intent thisIntent = getIntent();
        String curAction = thisIntent.getStringExtra("type");
        Log.e(TAG, curAction);
        if (curAction.equals("fetchToken")) {
            // Logging out first clears the current access token, so the check below normally fails
            // and a fresh login with read permissions starts.
            LoginManager.getInstance().logOut();
            // Registers the login callback before any login starts, so the result of
            // logInWithReadPermissions reaches it through onActivityResult.
            loginFacebook();
            final AccessToken token = AccessToken.getCurrentAccessToken();
            if (token != null && !token.isExpired()) {
                // Unexpired token: it is sent straight away and the activity closes without
                // showing a login.
                fetchToken(token.getToken());
                finish();
            } else {
                Log.e(TAG, "logInWithReadPermissions");
                final String[] permissions = {"public_profile"};
                LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(permissions));
            }
        }else if (curAction.equals("apprequests")) {
            requestDialog = new GameRequestDialog(this);
            String data = thisIntent.getStringExtra("data");
            String message = thisIntent.getStringExtra("message");
            String to = thisIntent.getStringExtra("to");
            GameRequestContent content = new GameRequestContent.Builder()
                    .setData(data)
                    .setMessage(message)
                    .setTo(to)
                    .build();

            // No callback is registered for the request dialog, and the activity finishes right
            // after showing it, so no request result is passed back to the game.
            requestDialog.show(content);
            finish();
        }else if(curAction.equals("share")) {

            callbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
            shareDialog.registerCallback(
                    callbackManager,
                    new FacebookCallback<Sharer.Result>() {
                        @Override
                        public void onSuccess(Sharer.Result result) {
                            // Share callbacks report 1 for success and 0 for cancel or a final
                            // error, then close the activity.
                            GameInstance.getJniCall().onFacebookAppshareCallback(1);
                            finish();
                        }

                        @Override
                        public void onCancel() {
                            Log.e(TAG, "shareDialog onCancel");
                            GameInstance.getJniCall().onFacebookAppshareCallback(0);
                            finish();
                        }

                        @Override
                        public void onError(FacebookException error) {
                            Log.e(TAG, "shareDialog onError" + error.toString());
                            error.printStackTrace();
                            // Retry once in web mode before reporting failure
                            if (linkContent != null) {
                                shareDialog.show(linkContent, ShareDialog.Mode.WEB);
                                // Cleared after the web retry, so a second error takes the else
                                // branch and reports 0.
                                linkContent = null;
                            }else {
                                GameInstance.getJniCall().onFacebookAppshareCallback(0);
                                finish();
                            }
                        }
                    });
            // If the dialog cannot show link content, no dialog opens, no callback fires, and the
            // activity is not finished here.
            if (ShareDialog.canShow(ShareLinkContent.class))
            {
                // Kept in the field so that onError can show the same content again in web mode.
                linkContent = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(thisIntent.getStringExtra("url")))
                        .build();
                shareDialog.show(linkContent);
            }

        }
    }catch (Throwable t)
        {
            t.printStackTrace();
        }
    }

    /**
     * Holds the last shown link content for the one-time web retry in the share onError callback;
     * null means no retry is left.
     */
    ShareLinkContent linkContent = null;

    private void fetchToken(String token)
    {
        Log.e(TAG, "jniCall.onFetchToken1");
        // Depends on init having set GameInstance.
        GameInstance.getJniCall().onFetchToken(token);
    }


    private void loginFacebook()
    {
        // Replaces any earlier manager; onActivityResult uses the latest one.
        callbackManager= CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Sends the token from the login result itself, not from the current-token
                        // lookup in onCreate.
                        fetchToken(loginResult.getAccessToken().getToken());
                        finish();
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "facebook_account_oauth_Cancel");
                        // Cancel and error only log and close; the game is not told.
                        finish();
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(TAG, "FacebookException: " + exception);
                        finish();
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null on the apprequests path, which registers no callback manager.
        if(callbackManager != null)
        {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (GameInstance != null)
            GameInstance.cancelProgressDialog();
        super.onDestroy();
    }
}
