/*
 * Drives the entry points the game engine calls (InvokeHelper, url, CQ2's static helpers,
 * CommonUtility and Tool) from a CQ2 activity launched before each test. Each test checks the side
 * effects Robolectric records: engine callbacks captured by ShadowJniCallback, started intents,
 * permission requests, dialogs, alarms, notifications and log lines. Many entry points post their
 * work to the main looper, so tests call idle(), or idleFor for delayed work, before asserting.
 * launch() is called again mid-test when a new activity must see a package or permission change
 * made in the shadows. login() sets up the session that tests needing a user id depend on.
 */
package com.syvitia.android.conquerors2;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static android.os.Looper.getMainLooper;
import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.drarizo.DataAnalyticsHelper;
import com.evnoMex.AlarmReceiver;
import com.garbelix.operations.OperationsSDK;
import com.garbelix.sdk.account.GPCSessionManager;
import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;
import com.tool.AccountHelper;
import com.tool.CommonUtility;
import com.tool.InvokeHelper;
import com.tool.Tool;
import com.tool.url;

import org.apache.http.HttpResponse;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/** The platform entry points the engine calls, from a launched CQ2. */
@RunWith(RobolectricTestRunner.class)
public class PlatformJobsTest {
    /**
     * The local-push file in the activity's files dir; each line holds a Unix time in seconds,
     * then '&', then the notification text.
     */
    private static final String NOTIFY = "conquerors2_notify_file.txt";
    private ActivityController<CQ2> cq2;
    private CQ2 act;
    private Application app;

    @Before
    public void launch() {
        // Clearing before setup drops callbacks left by an earlier launch, while those this launch
        // makes stay recorded.
        ShadowJniCallback.calls.clear();
        cq2 = Robolectric.buildActivity(CQ2.class).setup();
        act = cq2.get();
        app = RuntimeEnvironment.getApplication();
    }

    private static void idle() {
        // Runs every task already queued on the main looper without moving the clock, so work
        // posted with a delay still needs idleFor.
        shadowOf(getMainLooper()).idle();
    }

    private static List<String> calls(String prefix) {
        return ShadowJniCallback.named(prefix);
    }

    private static void clear() {
        ShadowJniCallback.calls.clear();
    }

    private Intent next() {
        // Each call consumes one started intent, so successive calls walk through them in order
        // and return null once none are left.
        return shadowOf(act).getNextStartedActivity();
    }

    /** The messages logged under the tag that contain the given text. */
    private static List<String> logs(String tag, String part) {
        List<String> found = new ArrayList<>();
        for (ShadowLog.LogItem i : ShadowLog.getLogsForTag(tag)) {
            if (i.msg.contains(part)) {
                found.add(i.msg);
            }
        }
        return found;
    }

    private void login() {
        // Game id 1001 is the value the delete-account page later shows as its game parameter.
        // Exactly one login-success callback must arrive once the posted work runs.
        AccountHelper.setGameConfig("1001", "key", 0, 0);
        AccountHelper.autoLogin(false);
        idle();
        assertEquals(1, calls("retLoginAccontSuccess").size());
    }

    private void writeNotifyFile(String... lines) throws Exception {
        // Overwrites the file each time, joining lines with the platform separator and adding none
        // at the end.
        Files.write(new File(act.getFilesDir(), NOTIFY).toPath(), String.join(System.lineSeparator(), lines).getBytes(UTF_8));
    }

    private ShadowAlarmManager alarms() {
        return shadowOf(act.getSystemService(AlarmManager.class));
    }

    private static long nowSeconds() {
        // Millisecond time divided down to the whole seconds used in the push file.
        return new Date().getTime() / 1000;
    }

    @Test
    public void agreementsShownUntilSigned() {
        String u = "https://agreement.example.com/";
        // The agreement list the engine receives after every show or request: id, page address and
        // name for each agreement, in ascending id.
        String assigned = "retAgreementUrl([1, " + u + "1, Terms of Service, 2, " + u + "2, Privacy Policy],)";
        clear();
        InvokeHelper.showAgreement();
        idle();
        // Before signing, showAgreement sends the title, a message naming both agreements, the
        // button text and the agreements in descending id. The list callback follows.
        assertEquals(asList("retShowAgreement([Agreements, Please read and accept: Privacy Policy, Terms of Service, Accept, 2, "
                + u + "2, Privacy Policy, 1, " + u + "1, Terms of Service],)", assigned), ShadowJniCallback.calls);
        clear();
        // Once agreed, showAgreement answers retNotShowAgreement, still followed by the list.
        InvokeHelper.agreeAgreement();
        InvokeHelper.showAgreement();
        idle();
        assertEquals(asList("retNotShowAgreement()", assigned), ShadowJniCallback.calls);
        clear();
        // requestAgreement sends only the list.
        InvokeHelper.requestAgreement();
        idle();
        assertEquals(asList(assigned), ShadowJniCallback.calls);
    }

    @Test
    public void linksByScheme() {
        url.openUrl("market://details?id=x");
        idle();
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://details?id=x", i.getDataString());
        // Market links open with ACTION_VIEW and carry the new-task flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, i.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        url.openUrl("mailto:help@example.com");
        idle();
        i = next();
        // Mail links use ACTION_SENDTO instead of VIEW.
        assertEquals(Intent.ACTION_SENDTO, i.getAction());
        assertEquals("mailto:help@example.com", i.getDataString());
        url.openUrl("https://www.example.com/news");
        idle();
        i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://www.example.com/news", i.getDataString());
        // Web links open with ACTION_VIEW and no flags at all.
        assertEquals(0, i.getFlags());
        url.openUrl("");
        url.openUrl(null);
        idle();
        // Both an empty string and null start nothing.
        assertNull(next());
    }

    @Test
    public void linksByType() {
        // Types 1 to 4 map in order to these pages, read as pages[type - 1].
        String[] pages = {"livechat", "livechat/payment", "service", "forum"};
        for (int type = 1; type <= 4; type++) {
            url.openUrlByType(type);
            idle();
            Intent i = next();
            assertEquals(Intent.ACTION_VIEW, i.getAction());
            assertTrue(i.getDataString(), i.getDataString().startsWith("https://service.example.com/" + pages[type - 1] + "?game_id="));
        }
        // The values 0 and 5 fall outside that range and start nothing.
        url.openUrlByType(0);
        url.openUrlByType(5);
        idle();
        assertNull(next());
    }

    @Test
    public void ratingOpensStorePage() {
        InvokeHelper.GotoAppStore();
        idle();
        Intent i = next();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        // The store page is addressed by the app's own package name.
        assertEquals("market://details?id=com.syvitia.android.conquerors2", i.getDataString());
    }

    @Test
    public void deleteAccountOpensClosingPage() {
        login();
        InvokeHelper.delAccount();
        idle();
        String user = GPCSessionManager.sharedInstance().currentSession().getUserId();
        // The page address carries the session user id, the game id set in login() and the
        // language en.
        assertEquals("https://account.example.com/close?user=" + user + "&game=1001&lang=en", next().getDataString());
    }

    @Test
    public void notificationPermissionThroughGameUi() {
        String req = "showRequestPermissionDialog(Notifications,Allow notifications so you do not miss what happens in the game.,Not now,Allow,)";
        clear();
        // With no permission yet, the call reports 0 and asks the engine to show its own dialog
        // rather than a system prompt.
        InvokeHelper.showPostNotificationsPermission();
        idle();
        assertEquals(asList("retPostNotificationsPermission(0,)", req), ShadowJniCallback.calls);
        clear();
        // Answer 0 reports 0 again and leaves the system unasked.
        InvokeHelper.retPostNotificationsPermission(0); // the player said "Not now"
        idle();
        assertEquals(asList("retPostNotificationsPermission(0,)"), ShadowJniCallback.calls);
        assertNull(shadowOf(act).getLastRequestedPermission());
        clear();
        InvokeHelper.showPostNotificationsPermission();
        // Answer 1 makes the activity request POST_NOTIFICATIONS from the system.
        InvokeHelper.retPostNotificationsPermission(1); // "Allow": the system asks
        idle();
        assertEquals(asList("retPostNotificationsPermission(0,)", req), ShadowJniCallback.calls);
        PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        assertEquals(asList(POST_NOTIFICATIONS), asList(r.requestedPermissions));
        clear();
        // The shadow grants the permission before the result is delivered, so the result, the
        // check and a new show each report 1, giving three callbacks.
        shadowOf(app).grantPermissions(POST_NOTIFICATIONS);
        act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0});
        InvokeHelper.checkHasPostNotificationsPermission();
        InvokeHelper.showPostNotificationsPermission();
        idle();
        assertEquals(asList("retPostNotificationsPermission(1,)", "retPostNotificationsPermission(1,)", "retPostNotificationsPermission(1,)"),
                ShadowJniCallback.calls);
    }

    @Test
    public void notificationPermissionDeniedThenNoAsk() {
        InvokeHelper.showPostNotificationsPermission();
        InvokeHelper.retPostNotificationsPermission(1);
        idle();
        PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        clear();
        // After a system denial the result reports 0. The next show reports 0 again and asks the
        // engine for a settings dialog instead of a new prompt.
        act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1});
        InvokeHelper.showPostNotificationsPermission();
        idle();
        assertEquals(asList("retPostNotificationsPermission(0,)", "retPostNotificationsPermission(0,)",
                "showGotoSettingDialog(Notifications,Notifications are turned off. You can turn them on in the app's notification settings.,OK,Settings,)"),
                ShadowJniCallback.calls);
        clear();
        // In this state, 1 means the Settings button: it opens this package's notification
        // settings and sends no callback.
        InvokeHelper.retPostNotificationsPermission(1); // "Settings"
        idle();
        Intent i = next();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, i.getAction());
        assertEquals(act.getPackageName(), i.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(ShadowJniCallback.calls.isEmpty());
        // In the same state, 0 means OK and only reports 0.
        InvokeHelper.retPostNotificationsPermission(0); // "OK"
        idle();
        assertEquals(asList("retPostNotificationsPermission(0,)"), ShadowJniCallback.calls);
    }

    @Test
    public void exactAlarmsPermission() {
        clear();
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        InvokeHelper.checkScheduleExactAlarmsPermission();
        idle();
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        InvokeHelper.checkScheduleExactAlarmsPermission();
        InvokeHelper.gotoScheduleExactAlarmsSettings();
        idle();
        // The second value follows whether exact alarms may be scheduled: 1 when allowed, 0 when
        // refused. The settings call opens the request screen.
        assertEquals(asList("retScheduleExactAlarmsPermission(1,1,)", "retScheduleExactAlarmsPermission(1,0,)"), ShadowJniCallback.calls);
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, next().getAction());
    }

    @Test
    public void achievements() {
        InvokeHelper.checkGamePlayState();
        InvokeHelper.unlockAchievement("a1");
        InvokeHelper.showAchievements();
        idle();
        // Without the Play services package installed, the check reports error 1 and
        // showAchievements starts nothing.
        assertEquals(asList("RetAchievementErr(1,)"), calls("RetAchievementErr")); // no Play services
        assertNull(shadowOf(act).getNextStartedActivityForResult());
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        shadowOf(app.getPackageManager()).installPackage(gms);
        // A relaunch lets the new activity see the installed package.
        launch();
        InvokeHelper.checkGamePlayState();
        idle();
        // With the package installed but no Google account, the check reports 2.
        assertEquals(asList("RetAchievementErr(2,)"), calls("RetAchievementErr")); // no Google account: refused
        shadowOf(AccountManager.get(app)).addAccount(new Account("player@gmail.com", "com.google"));
        InvokeHelper.checkGamePlayState();
        InvokeHelper.unlockAchievement("a1");
        InvokeHelper.showAchievements();
        idle();
        // With an account present, the check reports 3. showAchievements then starts a for-result
        // activity whose intent lists a1 under the unlocked extra.
        assertEquals(asList("RetAchievementErr(2,)", "RetAchievementErr(3,)"), calls("RetAchievementErr"));
        Intent i = shadowOf(act).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", i.getAction());
        assertEquals(asList("a1"), i.getStringArrayListExtra("unlocked"));
    }

    @Test
    public void storagePermissionGranted() {
        // The call returns false while it must ask, and the request lists write storage before
        // read storage.
        assertFalse(InvokeHelper.requestAndroidPermissions());
        idle();
        PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        assertEquals(asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), asList(r.requestedPermissions));
        // The result is 0 for both, meaning granted, but PermissionsRet is posted with a delay:
        // plain idle does not deliver it, while a one-second idleFor does.
        act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{0, 0});
        idle();
        assertTrue(calls("PermissionsRet").isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(asList("PermissionsRet(0,)"), calls("PermissionsRet"));
        // After the grant the call returns true.
        assertTrue(InvokeHelper.requestAndroidPermissions());
        // Granted before: no prompt, the same answer.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        launch();
        assertFalse(InvokeHelper.requestAndroidPermissions());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(act).getLastRequestedPermission());
        assertEquals(asList("PermissionsRet(0,)"), calls("PermissionsRet"));
    }

    @Test
    public void storagePermissionDenied() {
        InvokeHelper.requestAndroidPermissions();
        idle();
        PermissionsRequest r = shadowOf(act).getLastRequestedPermission();
        // A denial arriving with no time elapsed counts as never asked. The dialog shows the
        // second message, with Exit as the positive button and the negative button hidden.
        act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1}); // at once: never asked
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.permission_downloadxapk2), shadowOf(d).getMessage().toString());
        assertEquals(act.getString(R.string.Exit), d.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, d.getButton(BUTTON_NEGATIVE).getVisibility());
        // After 400 ms a denial counts as the player's own answer. The first message shows, with
        // Exit moved to the negative button and retry on the positive one.
        ShadowSystemClock.advanceBy(Duration.ofMillis(400)); // the player took time to refuse
        act.onRequestPermissionsResult(r.requestCode, r.requestedPermissions, new int[]{-1, -1});
        d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(act.getString(R.string.permission_downloadxapk1), shadowOf(d).getMessage().toString());
        assertEquals(act.getString(R.string.Exit), d.getButton(BUTTON_NEGATIVE).getText().toString());
        // Retry asks for the same permissions in a new request, and no PermissionsRet is sent
        // while the prompt is open.
        d.getButton(BUTTON_POSITIVE).performClick(); // retry (never Exit: it ends the process)
        idle();
        PermissionsRequest again = shadowOf(act).getLastRequestedPermission();
        assertNotSame(r, again);
        assertEquals(asList(r.requestedPermissions), asList(again.requestedPermissions));
        assertTrue(calls("PermissionsRet").isEmpty());
    }

    @Test
    public void eventsPerProvider() throws Exception {
        login();
        String uid = GPCSessionManager.sharedInstance().currentSession().getUserId();
        ShadowLog.clear();
        // The four values 10, sword, gold and 2.5 become the content, content id, content type and
        // price or value keys, each provider with its own event name.
        InvokeHelper.sendAdEvent(7, "Spent_Credits", new String[]{"10", "sword", "gold", "2.5"});
        // This value is not numeric. AppsFlyer logs it as revenue with no content keys, the
        // Facebook logger logs nothing, and Firebase logs it as price.
        InvokeHelper.sendAdEvent(7, "begin_checkout", new String[]{"abc"}); // no number: Facebook's only
        InvokeHelper.c_sendOnceAFEvent("first_pay", "5");
        idle();
        // A second call for the same once-only event is dropped, so only the first value, 5, is
        // logged.
        InvokeHelper.c_sendOnceAFEvent("first_pay", "6");
        idle();
        String af = logs("AppsFlyer", "logEvent af_spent_credits ").get(0);
        for (String p : new String[]{"userid=" + uid, "af_content=10", "af_content_id=sword", "af_content_type=gold", "af_price=2.5"}) {
            assertTrue(af, af.contains(p));
        }
        String fb = logs("AppEventsLogger", " event fb_mobile_spent_credits valueToSum=2.5 ").get(0);
        for (String p : new String[]{"fb_content=10", "fb_content_id=sword", "fb_content_type=gold"}) {
            assertTrue(fb, fb.contains(p));
        }
        assertEquals(asList("logEvent spend_virtual_currency {currency=USD, value=2.5}"), logs("FirebaseAnalytics", "spend_virtual"));
        af = logs("AppsFlyer", "logEvent af_initiated_checkout ").get(0);
        assertTrue(af, af.contains("af_revenue=abc") && !af.contains("af_content"));
        assertTrue(logs("AppEventsLogger", "checkout").isEmpty());
        assertEquals(asList("logEvent begin_checkout {price=abc}"), logs("FirebaseAnalytics", "checkout"));
        List<String> once = logs("AppsFlyer", "logEvent first_pay ");
        assertEquals(1, once.size());
        assertTrue(once.get(0), once.get(0).contains("af_content=5"));
        // Two calls from the engine's thread before the UI thread runs: each sends its own pair.
        Thread engine = new Thread(() -> {
            InvokeHelper.c_sendOnceAFEvent("first_guild", "1");
            InvokeHelper.c_sendOnceAFEvent("first_castle", "2");
        });
        engine.start();
        engine.join();
        idle();
        assertEquals(1, logs("AppsFlyer", "logEvent first_guild ").size());
        assertEquals(1, logs("AppsFlyer", "logEvent first_castle ").size());
    }

    @Test
    public void launchOncePerDayAndDay2() throws Exception {
        // Reflection reaches the helper's own application, so the same Event_File preferences are
        // cleared and backdated.
        Field f = DataAnalyticsHelper.class.getDeclaredField("sApplication"); // the process's application
        f.setAccessible(true);
        SharedPreferences ev = ((Application) f.get(null)).getSharedPreferences("Event_File", 0);
        ev.edit().clear().commit();
        ShadowLog.clear();
        login(); // first launch: the launch event, the start day recorded
        DataAnalyticsHelper.sendLoginIGGEvent(); // same day: nothing
        assertEquals(1, logs("AppsFlyer", "logEvent IGG_LAUNCH ").size());
        assertEquals(1, logs("AppsFlyer", "logEvent ANDROID_6_AND_ABOVE ").size());
        long day = 24 * 3600 * 1000L, now = new Date().getTime();
        // Backdating LastLaunchTime by a day makes the next call count as a new day. A SignUpTime
        // one day back marks day two, while two days back does not.
        ev.edit().putLong("LastLaunchTime", now - day).putLong("SignUpTime", now - 2 * day).commit();
        DataAnalyticsHelper.sendLoginIGGEvent(); // third day
        ev.edit().putLong("LastLaunchTime", now - day).putLong("SignUpTime", now - day).commit();
        DataAnalyticsHelper.sendLoginIGGEvent(); // second day
        ev.edit().putLong("LastLaunchTime", now - day).commit();
        DataAnalyticsHelper.sendLoginIGGEvent(); // day 2 is sent once only
        // Four launches: the login plus three backdated calls, with the same-day call adding none.
        // The day-two and Android-version events stay at one each.
        assertEquals(4, logs("AppsFlyer", "logEvent IGG_LAUNCH ").size());
        assertEquals(1, logs("AppsFlyer", "logEvent DAY2_RETENTION ").size());
        assertEquals(1, logs("AppsFlyer", "logEvent ANDROID_6_AND_ABOVE ").size());
    }

    @Test
    public void localPushFutureLinesOnly() throws Exception {
        long now = nowSeconds();
        writeNotifyFile((now + 1000) + "&Castle ready", (now - 1000) + "&Old news", (now + 2000) + "&Troops trained");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // Pausing schedules one alarm per future line, using the line's index as the request code.
        cq2.pause();
        // Lines 1 and 3 (request codes 0 and 2), 5 s after their time.
        List<Integer> codes = new ArrayList<>();
        List<Intent> fired = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm a : alarms().getScheduledAlarms()) {
            int code = shadowOf(a.operation).getRequestCode();
            codes.add(code);
            long late = a.getTriggerAtMs() - SystemClock.elapsedRealtime() - (code == 0 ? 1005_000 : 2005_000);
            assertTrue(late + " ms", Math.abs(late) <= 1000);
            assertEquals(AlarmReceiver.class.getName(), shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
            fired.add(shadowOf(a.operation).getSavedIntent());
        }
        assertEquals(asList(0, 2), codes);
        // Each alarm's broadcast reaches AlarmReceiver, which posts its own line's text.
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        List<String> texts = new ArrayList<>();
        for (Intent i : fired) {
            // Clearing before each broadcast makes index 0 that alarm's own notification.
            nm.cancelAll();
            new AlarmReceiver().onReceive(app, i);
            texts.add(shadowOf(nm).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));
        }
        assertEquals(asList("Castle ready", "Troops trained"), texts);
        cq2.resume();
        // Resuming cancels every alarm that the pause scheduled.
        assertTrue(alarms().getScheduledAlarms().isEmpty());
        // The notification posted by the last broadcast shows the app name as title and the white
        // icon.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(R.drawable.white_icon, n.getSmallIcon().getResId());
        // Without exact alarms nothing is scheduled.
        ShadowAlarmManager.setCanScheduleExactAlarms(false);
        // With exact alarms refused, pausing again and tearing down schedule nothing.
        cq2.pause().stop().destroy();
        assertTrue(alarms().getScheduledAlarms().isEmpty());
    }

    @Test
    public void remotePushNotificationAndOpenedState() {
        Bundle data = new Bundle();
        data.putString("msg", "Your troops arrived");
        data.putString("msg_id", "m7");
        // A data message carrying msg and msg_id posts a notification built from msg.
        Robolectric.setupService(MyFirebaseMessagingService.class).onMessageReceived(new RemoteMessage(data));
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your troops arrived", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.white_icon, n.getSmallIcon().getResId());
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // Launching from the tap intent stores the message id as the opened one.
        cq2 = Robolectric.buildActivity(CQ2.class, tap).setup();
        SharedPreferences push = app.getSharedPreferences("gpc_push", 0);
        assertEquals("m7", push.getString("opened_msg_id", null));
        // A new intent with gpc_push_msg_id replaces the stored id.
        cq2.newIntent(new Intent(tap).putExtra("gpc_push_msg_id", "m8"));
        assertEquals("m8", push.getString("opened_msg_id", null));
    }

    @Test
    public void commonUtilityFilesSplitTimeZone() throws Exception {
        File dir = new File(act.getFilesDir(), "a/b"), f = new File(dir, "t.txt");
        // mkDir returns false when it had to create the nested directories and true when they
        // already exist.
        assertFalse(CommonUtility.mkDir(dir.getPath()));
        assertTrue(dir.isDirectory());
        assertTrue(CommonUtility.mkDir(dir.getPath()));
        // A missing file gives null both for its text and for its split.
        assertNull(CommonUtility.getFileText(f));
        assertNull(CommonUtility.getFileBySplit(f.getPath(), "\\|"));
        String sep = System.lineSeparator();
        Files.write(f.toPath(), ("\n\nx|y||\n\nz\n").getBytes(UTF_8));
        // Leading blank lines are dropped, the inner blank line is kept and no separator trails:
        // lines "", "", "x|y||", "", "z" give the string shown.
        assertEquals("x|y||" + sep + sep + "z", CommonUtility.getFileText(f.getPath()));
        // The delimiter is a regular expression. The empty piece between the two bars stays
        // because more text follows it.
        assertEquals(asList("x", "y", "", sep + sep + "z"), asList(CommonUtility.getFileBySplit(f.getPath(), "\\|")));
        Files.write(f.toPath(), "x.y||".getBytes(UTF_8));
        // Here the empty pieces come last, and String.split drops trailing empties, leaving only
        // "x.y".
        assertEquals(asList("x.y"), asList(CommonUtility.getFileBySplit(f.getPath(), "\\|")));
        // As a regular expression, "." matches every char, so each piece is empty and all are
        // dropped.
        assertEquals(0, CommonUtility.getFileBySplit(f.getPath(), ".").length); // a regular expression
        assertTrue(CommonUtility.delFile(f.getPath()));
        assertFalse(f.exists());
        // delFile returns true even when the file is already gone.
        assertTrue(CommonUtility.delFile(f.getPath()));
        TimeZone tz = TimeZone.getDefault();
        try {
            String[][] zones = {{"Asia/Kolkata", "5"}, {"Europe/London", "0"}, {"Asia/Tokyo", "9"}};
            for (String[] z : zones) {
                TimeZone.setDefault(TimeZone.getTimeZone(z[0]));
                // Each zone is expected to give the offset digits shown, so Kolkata's half hour
                // does not appear. The default zone is restored afterwards either way.
                assertEquals(z[0], z[1], CommonUtility.getTimeZone());
            }
        } finally {
            TimeZone.setDefault(tz);
        }
    }

    @Test
    public void deviceUtilities() throws Exception {
        // The engine passes UTF-8 bytes, which must arrive as the same text, non-ASCII included.
        CQ2.setClipboard("Guild 龙 7".getBytes(UTF_8));
        idle();
        assertEquals("Guild 龙 7", act.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        AudioManager audio = act.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, null));
        assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, null));
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, null));
        // Volume keys are consumed and move the music stream one step each: 5 up to 6, back to 5.
        // Back is consumed too.
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        ShadowLog.clear();
        CQ2.PrintLog2("a");
        CQ2.PrintLog2("b");
        List<ShadowLog.LogItem> l = ShadowLog.getLogsForTag("log---");
        // PrintLog2 accumulates: each message repeats the previous one with the new text appended,
        // and the first starts with "s:".
        assertEquals(l.get(0).msg + "b", l.get(1).msg);
        assertTrue(l.get(0).msg.startsWith("s:") && l.get(0).msg.endsWith("a"));
        act.showProgressDialog(act);
        Dialog d = ShadowDialog.getLatestDialog();
        act.showProgressDialog(act);
        // A second show while one is visible keeps the same dialog rather than opening another.
        assertSame(d, ShadowDialog.getLatestDialog());
        act.cancelProgressDialog();
        assertFalse(d.isShowing());
        // A Wi-Fi-only device off Wi-Fi has no mobile NetworkInfo at all.
        shadowOf(act.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        // With no mobile NetworkInfo, the state reads "not connect" instead of failing.
        assertEquals("not connect", new String(CommonUtility.getConnectState(), UTF_8));
        assertEquals("zh-tw", Tool.LanguageType.nameOf(3));
        // Index 3 gives zh-tw and 4 gives en.
        assertEquals("en", Tool.LanguageType.nameOf(4));
        assertEquals(Tool.PushType.ADM, Tool.PushType.nameOf("ADM"));
        // Lookup is case-sensitive: lowercase adm falls back to FCM.
        assertEquals(Tool.PushType.FCM, Tool.PushType.nameOf("adm"));
        Locale locale = Locale.getDefault();
        try {
            String[][] ids = {{"zh-CN", "10911902021"}, {"zh-TW", "10910102021"}, {"ar", "10911802021"}, {"ru", "10910702021"}};
            for (String[] id : ids) {
                Locale.setDefault(Locale.forLanguageTag(id[0]));
                // Each locale maps to its own game id. The default locale is restored in finally,
                // since later tests depend on it.
                assertEquals(id[0], id[1], Tool.getGameIdByLocalLanguage());
            }
            // Korean has no game id of its own: its texts go with the en one, in both SDKs.
            Locale.setDefault(Locale.KOREA);
            // The texts are loaded under the Korean locale, and the resulting mapping is read back
            // through a private languageOf method by reflection.
            Tool.initLocalGPCText(act);
            assertEquals("kr", ReflectionHelpers.callInstanceMethod(OperationsSDK.sharedInstance().getI18N(), "languageOf",
                    ReflectionHelpers.ClassParameter.from(String.class, "10910102021")));
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void exitSchedulesPushAndPostsTheEnd() throws Exception {
        // One future line, so exit has exactly one alarm to schedule.
        writeNotifyFile((nowSeconds() + 600) + "&Come back");
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        Thread engine = new Thread(InvokeHelper::ExitGame); // the engine's thread: the end is posted to the UI thread
        engine.start();
        engine.join();
        // By the time the thread ends, the alarm is already scheduled, while the finishing step
        // still waits on the main looper.
        assertEquals(1, alarms().getScheduledAlarms().size());
        assertFalse(shadowOf(getMainLooper()).isIdle());
        // Drop the posted finish-and-System.exit runnable unrun.
        ReflectionHelpers.<Handler>getField(act, "mHandler").removeCallbacksAndMessages(null);
        assertTrue(shadowOf(getMainLooper()).isIdle());
        assertFalse(act.isFinishing());
    }

    @Test
    public void httpPostOnLoopback() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Echoes the method and the body, so the test can see both arrived intact.
        server.createContext("/post", x -> {
            byte[] out = (x.getRequestMethod() + " " + new String(x.getRequestBody().readAllBytes(), UTF_8)).getBytes(UTF_8);
            x.sendResponseHeaders(200, out.length);
            x.getResponseBody().write(out);
            x.close();
        });
        server.start();
        String at = "http://127.0.0.1:" + server.getAddress().getPort() + "/post";
        try {
            HttpResponse r = CommonUtility.httpPostDo(at, new StringEntity("a=1&b=2"));
            assertEquals(200, r.getStatusLine().getStatusCode());
            assertEquals("POST a=1&b=2", EntityUtils.toString(r.getEntity()));
        } finally {
            server.stop(0);
        }
        // After the server stops the connection fails, and httpPostDo returns null instead of
        // throwing.
        assertNull(CommonUtility.httpPostDo(at, new StringEntity("x"))); // nothing listens any more
    }
}
