/*
 * Drives the game activity's invite and share flows under Robolectric and checks the intents,
 * dialogs, toasts and engine callbacks they produce. Static helpers launch the activity with an
 * empty callback record and no Facebook token, and register fake send targets in the shadow
 * package manager. They also pop the next started activity after running the main looper, and walk
 * view trees to find tappable icons and rows by label. Each test triggers a flow through a static
 * entry point, then follows the chain of started activities with next(), building each one from
 * the intent that started it. The public helpers are reused by the copy test in another package.
 */
package com.syvitia.android.conquerors2;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.activity.FaceBookAppRequestActivity;
import com.facebook.AccessToken;
import com.jalvono.FacebookFriendActivity;
import com.jalvono.FriendInviteActivity;
import com.jalvono.InviteElement;
import com.jalvono.InviteManager;
import com.jalvono.InviteParseFromXml;
import com.tool.AccountHelper;
import com.tool.InvokeHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/** Invite panel, more-app share, Facebook invite and Facebook request screens. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * MIME type carried by the Message element's send intent; fake targets can declare it to be
     * matched as SMS-capable apps.
     */
    static final String SMS = "vnd.android-dir/mms-sms";

    /**
     * Clears the record and the current Facebook token first, so callbacks and login state from an
     * earlier test cannot leak in. It then runs the activity through setup to the resumed state.
     */
    public static CQ2 launch() {
        ShadowJniCallback.calls.clear();
        AccessToken.setCurrentAccessToken(null);
        return Robolectric.buildActivity(CQ2.class).setup().get();
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Idles first because flows post their startActivity calls to the main thread. Each call
     * consumes one started intent, and it returns null when nothing new was started.
     */
    public static Intent next() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app()).getNextStartedActivity();
    }

    /** Installs package pkg with an activity answering ACTION_SEND for the given types. */
    public static void target(String pkg, String... types) throws Exception {
        // The activity class is the package name plus ".Send"; tests that expect an explicit
        // component compare against this name.
        ComponentName cn = new ComponentName(pkg, pkg + ".Send");
        shadowOf(app().getPackageManager()).addActivityIfNotPresent(cn);
        // The DEFAULT category is needed because implicit starts only match filters that declare
        // it. Each type becomes a data type, so a query with that MIME type resolves to this
        // activity.
        IntentFilter f = new IntentFilter(Intent.ACTION_SEND);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        for (String t : types) f.addDataType(t);
        shadowOf(app().getPackageManager()).addIntentFilterForActivity(cn, f);
    }

    /** Runs what is posted to the main thread, then checks that no thread is left running the class. */
    public static void idleLeavingNoThreadIn(Class<?> c) {
        shadowOf(Looper.getMainLooper()).idle();
        // Thread.getAllStackTraces covers every live thread. A frame whose class name starts with
        // c's name, which also matches its nested and anonymous classes, fails the test with that
        // frame as the message.
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement e : stack) assertFalse(e.toString(), e.getClassName().startsWith(c.getName()));
        }
    }

    /** Each tappable view under root, by its element name or row label. */
    static Map<String, View> taps(View root, Map<String, View> out) {
        // Invite panel icons carry their InviteElement as tag and are keyed by its name. Rows of
        // the more-app dialog carry an Integer tag and are keyed by their text1 label. A later
        // view with the same key replaces an earlier one.
        if (root.getTag() instanceof InviteElement) out.put(((InviteElement) root.getTag()).name, root);
        if (root.getTag() instanceof Integer) out.put(((TextView) root.findViewById(android.R.id.text1)).getText().toString(), root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) taps(((ViewGroup) root).getChildAt(i), out);
        }
        return out;
    }

    static List<String> names(String country) throws Exception {
        List<String> n = new ArrayList<>();
        // Keeps the template order for that country, unlike taps, whose TreeMap sorts keys.
        for (InviteElement e : InviteParseFromXml.initTemplates(app(), country)) n.add(e.name);
        return n;
    }

    static FriendInviteActivity panel() {
        Intent i = next();
        // The flow must have started the invite panel; building it from the same intent hands over
        // that intent's extras.
        assertEquals(FriendInviteActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(FriendInviteActivity.class, i).setup().get();
    }

    static Map<String, View> icons(Activity a) {
        // A TreeMap keeps keys sorted, so keySet strings compare in alphabetical order whatever
        // the view order.
        return taps(a.findViewById(R.id.invatePanel), new TreeMap<>());
    }

    @Test
    public void invitePanelFromXmlThenTapStartsChooserOrSdkActivity() throws Exception {
        launch();
        // Only the data argument is set. The empty title and message are expected to give the
        // default subject and text asserted below.
        InvokeHelper.onInviteClicked("", "", "link");
        Map<String, View> icons = icons(panel());
        assertEquals("[Facebook, Message]", icons.keySet().toString());
        // Message opens a chooser around ACTION_SEND, so the inner intent is read from
        // EXTRA_INTENT. The text is expected both in EXTRA_TEXT and in sms_body.
        icons.get("Message").performClick();
        Intent c = next();
        assertEquals(Intent.ACTION_CHOOSER, c.getAction());
        Intent in = c.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, in.getAction());
        assertEquals(SMS, in.getType());
        assertEquals("Join me in the game", in.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Come and play with me!", in.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("Come and play with me!", in.getStringExtra("sms_body"));
        // Facebook starts its activity directly, without a chooser.
        icons.get("Facebook").performClick();
        assertEquals(FacebookFriendActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void inviteCountryFilterAndPackageElement() throws Exception {
        // Each country code selects its own element set, in template order; an empty code gives
        // the default pair the panel shows in the first test.
        assertEquals("[Facebook, LINE, Message]", names("JP").toString());
        assertEquals("[WeChat, Message]", names("cn").toString());
        assertEquals("[Facebook, Message]", names("").toString());
        CQ2 cq2 = launch();
        // Opening through InviteManager with a Japanese locale is expected to give the same three
        // elements that names("JP") lists, here sorted by taps.
        InviteManager.invite(cq2, Locale.JAPAN, "T", "M", "D", null);
        Map<String, View> icons = icons(panel());
        assertEquals("[Facebook, LINE, Message]", icons.keySet().toString());
        // With activity checking on, starting an intent that nothing resolves throws
        // ActivityNotFoundException instead of being recorded. The first tap is therefore expected
        // to start nothing and to show a toast that the app is missing.
        shadowOf(app()).checkActivities(true);
        icons.get("LINE").performClick();
        assertNull(next());
        assertEquals("LINE is not installed.", ShadowToast.getTextOfLatestToast());
        // Registering a text/plain target in that package makes the same tap resolve. The tap then
        // sends the message argument "M" straight to that package.
        target("jp.naver.line.android", "text/plain");
        icons.get("LINE").performClick();
        Intent i = next();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals("jp.naver.line.android", i.getPackage());
        assertEquals("text/plain", i.getType());
        assertEquals("M", i.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void moreAppShareTapSendsAndReportsOne() throws Exception {
        launch();
        // Two candidates, the second also declaring the SMS type, and the dialog below is expected
        // to list both.
        target("com.example.notes", "text/plain");
        target("com.example.sms", "text/plain", SMS);
        InvokeHelper.onMoreAppShareClicked("t", "hello", "d");
        // Idles so posted work, including the dialog, has run, and fails if any InviteManager code
        // is still on some thread's stack.
        idleLeavingNoThreadIn(InviteManager.class);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        Map<String, View> rows = taps(d.findViewById(R.id.container), new TreeMap<>());
        assertEquals("[com.example.notes, com.example.sms]", rows.keySet().toString());
        // Tapping a row is expected to send to that exact component, report 1 to the engine once,
        // and dismiss the dialog.
        rows.get("com.example.notes").performClick();
        Intent i = next();
        assertEquals(Intent.ACTION_SEND, i.getAction());
        assertEquals(new ComponentName("com.example.notes", "com.example.notes.Send"), i.getComponent());
        assertEquals("hello", i.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("[onMoreAppShareCallback(1,)]", ShadowJniCallback.named("onMoreAppShare").toString());
        assertFalse(d.isShowing());
    }

    @Test
    public void moreAppShareWithoutTargetToasts() throws Exception {
        launch();
        InvokeHelper.onMoreAppShareClicked("t", "hello", "d");
        idleLeavingNoThreadIn(InviteManager.class);
        // With no targets registered, only the toast appears: no dialog is shown and no callback
        // reaches the engine.
        assertEquals("No app found to send the invitation.", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowJniCallback.named("onMoreAppShare").isEmpty());
    }

    @Test
    public void sendViaLeavesOutRecommendedApps() throws Exception {
        launch();
        // Clears the recommended list so earlier tests cannot change which apps are left out.
        InviteManager.getInstance().clearRecommend();
        InvokeHelper.onInviteClicked("t", "m", "d");
        FriendInviteActivity a = panel();
        target("com.example.sms", "text/plain", SMS);
        // A target that also takes the SMS type is left out. With only that target registered, the
        // list is empty and the toast appears.
        a.onInviteMoreClicked(null);
        assertEquals("No app found to send the invitation.", ShadowToast.getTextOfLatestToast());
        target("com.example.notes", "text/plain");
        target("jp.naver.line.android", "text/plain");
        // After two plain-text targets are added, only those two are listed; the SMS-capable one
        // stays out.
        a.onInviteMoreClicked(null);
        Map<String, View> rows = taps(ShadowDialog.getLatestDialog().findViewById(R.id.container), new TreeMap<>());
        assertEquals("[com.example.notes, jp.naver.line.android]", rows.keySet().toString());
    }

    @Test
    public void facebookFriendLogsInThenSendsGameRequest() throws Exception {
        launch();
        InvokeHelper.onInviteClicked("T", "M", "D");
        icons(panel()).get("Facebook").performClick();
        Intent start = next();
        // Each login outcome gets a fresh activity built from the same start intent.
        String[] results = {"ok", "cancel", "error"};
        for (String r : results) {
            FacebookFriendActivity f = Robolectric.buildActivity(FacebookFriendActivity.class, start).setup().get();
            Intent login = next();
            // Without a token, the activity first opens the OAuth dialog, asking only for
            // public_profile.
            assertEquals("https://login.example.com/dialog/oauth?scope=public_profile", login.getDataString());
            // Success carries access_token. Cancel uses RESULT_CANCELED, and error is RESULT_OK
            // with an error extra. Only success is expected to go on to the request dialog with
            // the panel's message, data and title; the other two start nothing.
            Intent data = new Intent().putExtra(r.equals("ok") ? "access_token" : "error", "x");
            shadowOf(f).receiveResult(login, r.equals("cancel") ? Activity.RESULT_CANCELED : Activity.RESULT_OK, data);
            Intent req = next();
            assertEquals(r.equals("ok") ? "https://www.example.com/dialog/apprequests?message=M&data=D&title=T" : null,
                    req == null ? null : req.getDataString());
            // Every outcome finishes the activity.
            assertTrue(f.isFinishing());
            // Reset after the successful pass so the next pass again starts without a token and
            // expects the login dialog.
            if (r.equals("ok")) AccessToken.setCurrentAccessToken(null);
        }
        // A token valid for another minute skips login. The first started intent is the request
        // dialog and nothing follows it.
        AccessToken.setCurrentAccessToken(new AccessToken("valid", System.currentTimeMillis() + 60000));
        FacebookFriendActivity f = Robolectric.buildActivity(FacebookFriendActivity.class, start).setup().get();
        assertTrue(next().getDataString().startsWith("https://www.example.com/dialog/apprequests?"));
        assertNull(next());
        assertTrue(f.isFinishing());
    }

    /**
     * Asserts that the next started activity is the request screen and builds it from that intent.
     */
    static FaceBookAppRequestActivity fb() {
        Intent i = next();
        assertEquals(FaceBookAppRequestActivity.class.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(FaceBookAppRequestActivity.class, i).setup().get();
    }

    @Test
    public void fetchTokenLogsInAndReportsToken() throws Exception {
        launch();
        // Only RESULT_OK should report the token. The canceled and user-defined codes report
        // nothing, so the record ends with a single onFetchToken.
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED, Activity.RESULT_FIRST_USER};
        for (int code : codes) {
            AccountHelper.fetchTokenByFaceBook();
            FaceBookAppRequestActivity a = fb();
            Intent login = next();
            assertTrue(login.getDataString().startsWith("https://login.example.com/dialog/oauth"));
            shadowOf(a).receiveResult(login, code, new Intent().putExtra("access_token", "tok-7f3e"));
            assertTrue(a.isFinishing());
        }
        assertEquals("[onFetchToken(tok-7f3e,)]", ShadowJniCallback.named("onFetchToken").toString());
        // ShadowLog collects every android.util.Log message of the test, so this checks each
        // logged line.
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) assertFalse(i.msg, i.msg.contains("tok-7f3e")); // not in the log
    }

    @Test
    public void appRequestAndShareResults() throws Exception {
        launch();
        AccountHelper.facebookApprequest("m", "to1", "d");
        FaceBookAppRequestActivity a = fb();
        // An app request carries the to recipient and finishes at once, with no result fed back.
        assertEquals("https://www.example.com/dialog/apprequests?message=m&to=to1&data=d", next().getDataString());
        assertTrue(a.isFinishing());
        String url = "https://game.example.com/x";
        int[] codes = {Activity.RESULT_OK, Activity.RESULT_CANCELED};
        for (int code : codes) {
            // Each pass shares the URL through EXTRA_TEXT. RESULT_OK is expected to report 1 and
            // RESULT_CANCELED to report 0.
            AccountHelper.facebookAppshare(url);
            a = fb();
            Intent share = next();
            assertEquals(url, share.getStringExtra(Intent.EXTRA_TEXT));
            shadowOf(a).receiveResult(share, code, new Intent());
            assertTrue(a.isFinishing());
        }
        AccountHelper.facebookAppshare(url);
        a = fb();
        // An error extra on an OK result does not finish the activity. It falls back to the web
        // share dialog with the URL encoded into href, and that dialog's error result reports 0
        // and finishes.
        Intent data = new Intent().putExtra("error", "boom");
        shadowOf(a).receiveResult(next(), Activity.RESULT_OK, data);
        assertFalse(a.isFinishing());
        Intent web = next();
        assertEquals("https://www.example.com/dialog/share?href=" + android.net.Uri.encode(url), web.getDataString());
        shadowOf(a).receiveResult(web, Activity.RESULT_OK, data);
        assertTrue(a.isFinishing());
        assertEquals("[onFacebookAppshareCallback(1,), onFacebookAppshareCallback(0,), onFacebookAppshareCallback(0,)]",
                ShadowJniCallback.named("onFacebookAppshare").toString());
    }
}
