/*
 * A short-lived screen that opens the Facebook game request dialog, filled with InviteManager's
 * title, message and data. Without a valid access token it first logs in with public_profile. The
 * login result comes back through onActivityResult, which hands it to the CallbackManager, so the
 * registered callback either shows the dialog or, on cancel or error, just finishes.
 */
package com.syvitia.sdk.invite;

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

		// The callback must be registered before logInWithReadPermissions starts; otherwise the
		// login result has nowhere to go.
		loginFacebook();
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		// A token that exists but has expired is handled the same as having no token.
		if (accessToken == null || accessToken.isExpired()) {
			String[] permissions = {"public_profile"};
			LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList(permissions));
		} else {
			invate();
		}
	}

	private void loginFacebook() {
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

	private void invate() {
		requestDialog = new GameRequestDialog(FacebookFriendActivity.this);
		// The message, title and data are read from InviteManager's fields, so they must be set
		// before this screen starts.
		GameRequestContent content = new GameRequestContent.Builder()
				.setMessage(InviteManager.getInstance().getContent())
				.setTitle(InviteManager.getInstance().getTitle())
				.setData(InviteManager.getInstance().getData()).build();
		requestDialog.show(content);
		FacebookFriendActivity.this.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without this forwarding, the login callback registered above never fires.
		super.onActivityResult(requestCode, resultCode, data);
		if (callbackManager != null) {
			callbackManager.onActivityResult(requestCode, resultCode, data);
		}
	}
}
