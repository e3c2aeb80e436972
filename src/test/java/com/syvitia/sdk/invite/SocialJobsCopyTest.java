/*
 * Exercises the invite classes of this package, reusing the public launch, next, target and idle
 * helpers of the game's social test so both sets are checked the same way. Because the test sits
 * in this package, unqualified names such as FriendInviteActivity, InviteManager, InviteElement,
 * DragButton and R refer to this package's classes. It follows the main activity into the invite
 * panel, then runs more-app share through an AlertDialog with a Facebook callback and continues
 * into the Facebook friend screen. It also drives DragButton with synthetic touch events to check
 * clicks, dragging and edge snapping.
 */
package com.syvitia.sdk.invite;

import static com.syvitia.android.conquerors2.SocialJobsTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ListView;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** The older invite copy (its MainActivity, moreAppShare, FacebookFriendActivity, DragButton). */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsCopyTest {
    @Test
    public void mainActivityOpensInviteScreen() throws Exception {
        // launch resets the record and the Facebook token. MainActivity is expected to start the
        // invite panel by itself.
        launch();
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent i = next();
        assertEquals(FriendInviteActivity.class.getName(), i.getComponent().getClassName());
        FriendInviteActivity a = Robolectric.buildActivity(FriendInviteActivity.class, i).setup().get();
        List<String> names = new ArrayList<>();
        // Elements come from the manager's shared panel in template order, Facebook then Message.
        for (InviteElement e : InviteManager.getInstance().invatePanel.getElements()) names.add(e.name);
        assertEquals("[Facebook, Message]", names.toString());
        // Finds the icon by its tag, the Message element at index 1, since each icon is tagged
        // with its element.
        View message = a.findViewById(R.id.invatePanel).findViewWithTag(InviteManager.getInstance().invatePanel.getElements().get(1));
        message.performClick();
        // The send intent sits inside the chooser's EXTRA_INTENT.
        Intent in = next().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("title", in.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("content", in.getStringExtra("sms_body"));
    }

    @Test
    public void moreAppShareAndFacebookFriend() throws Exception {
        Activity cq2 = launch();
        target("com.example.notes", "text/plain");
        List<String> results = new ArrayList<>();
        // Collects outcomes; a tap on a listed app is expected to call onSuccess exactly once.
        InviteManager.moreAppShare(cq2, Locale.US, "t", "hello", "d", new FacebookCallback<Sharer.Result>() {
            public void onSuccess(Sharer.Result r) { results.add("shared"); }
            public void onCancel() { results.add("cancel"); }
            public void onError(FacebookException e) { results.add("error"); }
        });
        idleLeavingNoThreadIn(InviteManager.class);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(d.isShowing());
        ListView list = d.getListView();
        // The dialog's adapter holds InviteElement items named by package.
        assertEquals("com.example.notes", ((InviteElement) list.getAdapter().getItem(0)).name);
        // ListView.performItemClick fires the item listener for position 0 even with a null view.
        list.performItemClick(null, 0, 0);
        Intent send = next();
        assertEquals("com.example.notes", send.getComponent().getPackageName());
        assertEquals("hello", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[shared]", results.toString());

        // Built without an intent, so the request dialog is expected to carry the title, message
        // and data of the moreAppShare call above.
        FacebookFriendActivity f = Robolectric.buildActivity(FacebookFriendActivity.class).setup().get();
        Intent login = next();
        assertEquals("https://login.example.com/dialog/oauth?scope=public_profile", login.getDataString());
        shadowOf(f).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("access_token", "tok"));
        assertEquals("https://www.example.com/dialog/apprequests?message=hello&data=d&title=t", next().getDataString());
        assertTrue(f.isFinishing());
    }

    /**
     * Down time, event time and meta state are all 0; coordinates are in the button's own frame.
     */
    static MotionEvent ev(int action, float x, float y) {
        return MotionEvent.obtain(0, 0, action, x, y, 0);
    }

    /** Press at the centre of b, wait past REST, then drag it 10 px right and down. */
    static void press(DragButton b, int left, int top) throws InterruptedException {
        // Lays the button out as 40 by 40, so its centre is local (20, 20).
        b.layout(left, top, left + 40, top + 40);
        b.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 20));
        // Sleeping past REST turns the move into a drag; the last test shows that a quick move
        // leaves the layout params unchanged.
        Thread.sleep(DragButton.REST + 20);
        assertTrue(b.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 30, 30)));
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) b.getLayoutParams();
        // A 10 px move in local coordinates moves the layout position by the same 10 px.
        assertArrayEquals(new int[] {left + 10, top + 10}, new int[] {p.x, p.y});
    }

    static int[] release(DragButton b, float x, float y) {
        // A release after a drag is consumed, and the final position is read back from the
        // AbsoluteLayout params.
        assertTrue(b.onTouchEvent(ev(MotionEvent.ACTION_UP, x, y)));
        AbsoluteLayout.LayoutParams p = (AbsoluteLayout.LayoutParams) b.getLayoutParams();
        return new int[] {p.x, p.y};
    }

    @Test
    public void dragButtonClicksDragsAndSnapsToEdge() throws Exception {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        DragButton b = new DragButton(a, ((WindowManager) a.getSystemService(Activity.WINDOW_SERVICE)).getDefaultDisplay());
        // Window size as the button measured it; every expected snap position is derived from it.
        int w = b.winWidth, h = b.winHeight;
        int[] clicks = {0};
        b.setOnClickListener(v -> clicks[0]++);
        // Releasing at the press point (20, 20) returns the button to its start, and it then snaps
        // to the nearest edge. For example, left 10 at mid height goes to x 0 with y kept, and
        // near the right edge x becomes w - 40 for the 40 px width.
        press(b, 10, h / 2 - 20);
        assertArrayEquals(new int[] {0, h / 2 - 20}, release(b, 20, 20));
        press(b, w - 50, h * 4 / 10);
        assertArrayEquals(new int[] {w - 40, h * 4 / 10}, release(b, 20, 20));
        press(b, w * 4 / 10, 10);
        assertArrayEquals(new int[] {w * 4 / 10, 0}, release(b, 20, 20));
        press(b, w * 6 / 10, h - 50);
        assertArrayEquals(new int[] {w * 6 / 10, h - 40}, release(b, 20, 20));
        press(b, 10, 10);
        // Release at (-30, -30) would place it at (-40, -40); it is expected to end at the corner
        // (0, 0).
        assertArrayEquals(new int[] {0, 0}, release(b, -30, -30));
        Object at = b.getLayoutParams();
        // Without the rest, the move still returns true but keeps the same params object, so
        // nothing was dragged, and the release is not consumed.
        b.onTouchEvent(ev(MotionEvent.ACTION_DOWN, 20, 20));
        assertTrue(b.onTouchEvent(ev(MotionEvent.ACTION_MOVE, 90, 90)));
        assertSame(at, b.getLayoutParams());
        assertFalse(b.onTouchEvent(ev(MotionEvent.ACTION_UP, 20, 20)));
        // Across all six gestures, exactly one click reached the listener.
        assertEquals(1, clicks[0]);
    }
}
