/*
 * Activity that shows the friend-invite layout using InviteManager's orientation and recommended
 * entries, and asks it for more invites when onInviteMoreClicked runs.
 */
package com.jalvono;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.syvitia.android.conquerors2.R;

public class FriendInviteActivity extends BaseActivity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_invite);
        setRequestedOrientation(InviteManager.getInstance().getScreenOrientation());
        try {
            // Any Throwable from filling the panel is only printed, so the screen still opens.
            InviteManager.getInstance().addRecommend(this,(LinearLayout)findViewById(R.id.invatePanel));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public void onInviteMoreClicked(View view) {
        InviteManager.getInstance().addMoreInvate();
    }
}
