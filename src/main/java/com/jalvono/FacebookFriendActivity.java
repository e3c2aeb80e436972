/*
 * Activity that opens a Facebook game-request dialog, logging the user in first when no valid
 * access token exists. onCreate registers the login callback, then either invites at once or
 * starts a read-permission login whose result returns through onActivityResult to that callback;
 * success leads to the invite, while cancel or error just close the activity.
 */
package com.jalvono;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.Arrays;

public class FacebookFriendActivity extends BaseActivity {
    protected static final String TAG = "FacebookFriendActivity";
	private CallbackManager callbackManager = null;
	private GameRequestDialog requestDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	// The callback is registered before any login attempt so the result of
    	// logInWithReadPermissions has a receiver.
    	loginFacebook();
    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
    	// An existing unexpired token skips login entirely.
    	if (accessToken != null && !accessToken.isExpired()) {
    		invate();
    		return;
    	}
		//未登陆,
    	String[] permission = {"public_profile"};
    	LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(permission));
    }


    private void loginFacebook(){
    	Log.e(TAG, "loginFacebook");
    	callbackManager = CallbackManager.Factory.create();
		LoginManager.getInstance().registerCallback(callbackManager,
				new FacebookCallback<LoginResult>() {
					@Override
					public void onSuccess(LoginResult loginResult) {
						onFacebookLogined();
						FacebookFriendActivity.this.finish();
					}

					@Override
					public void onCancel() {
						Log.e(TAG, "loginFacebook onCancel");
						FacebookFriendActivity.this.finish();
                    }

					@Override
					public void onError(FacebookException exception) {
						Log.e(TAG, "loginFacebook onError" + exception.toString());
						FacebookFriendActivity.this.finish();
					}
				});
    }

    private void onFacebookLogined() {
    	Log.e(TAG, "jniCall.onFacebookLogined");
		invate();
    }

	private void invate(){
		// Message, title and data are all read from InviteManager at the time of the call.
		requestDialog = new GameRequestDialog(this);
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(InviteManager.getInstance().getContent())
				.setTitle(InviteManager.getInstance().getTitle())
				.setData(InviteManager.getInstance().getData())
				.build();
		requestDialog.show(content);
		finish();
	}
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	// Forwarding the result to callbackManager is what makes the Facebook login callback fire;
    	// it is skipped when no callback was registered.
    	super.onActivityResult(requestCode, resultCode, data);
		if(callbackManager!=null)
			callbackManager.onActivityResult(requestCode, resultCode, data);
    }
}
