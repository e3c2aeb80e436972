/*
 * Shows the invite layout in InviteManager's requested orientation and has InviteManager fill its
 * panel with the recommended invite targets, while the more button lists other share apps.
 */
package com.syvitia.sdk.invite;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

public class FriendInviteActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.friend_invite);
		setRequestedOrientation(InviteManager.getInstance().getScreenOrientation());
		
		// Template loading can throw; the error is only printed, and the screen then shows without
		// recommended targets.
		try {
			InviteManager.getInstance().addRecommend(FriendInviteActivity.this, (LinearLayout) findViewById(R.id.invatePanel));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	public void onInviteMoreClicked(View v) {

		InviteManager.getInstance().addMoreInvate();
	}
}
