/*
 * Robolectric tests that start each account job at the AccountHelper entry point the engine calls,
 * after CQ2 has been built, and check the engine calls that ShadowJniCallback records. launch
 * builds CQ2 and sets the game config, login adds the auto-login of this device's guest, and flow
 * runs an entry point, checks which screen it started, builds that screen and answers the page the
 * screen opened. take drains the recorded calls, so each assertion sees only the calls made since
 * the previous take. The cq2 field is shared by the helpers that hand results back to the game
 * activity.
 */
package com.syvitia.android.conquerors2;

import static android.app.Activity.RESULT_CANCELED;
import static android.app.Activity.RESULT_OK;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;

import com.activity.BindingToFaceBookActivity;
import com.activity.BindingToIGGPassportActivity;
import com.activity.SwitchsToFaceBookActivity;
import com.activity.SwitchsToGmailLoginActivity;
import com.activity.SwitchsToIGGPassportActivity;
import com.drarizo.GPCAccountHelper;
import com.drarizo.GPCAccountHelper.GuestBindState;
import com.drarizo.IndependentDataCenter;
import com.facebook.login.LoginManager;
import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.account.GPCAccountServer;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserProfile;
import com.garbelix.sdk.error.GPCException;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.tool.AccountHelper;
import com.tool.url;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Account jobs: each starts at the entry point the engine calls (AccountHelper) after a launch of
 * CQ2, drives the account screens and the pages they open, and reads what reaches the engine.
 * The in-memory account server outlives a test, so every credential is made unique.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Counts uniq calls in this class; together with nanoTime it keeps tokens and names distinct
     * across tests, since the account server keeps them.
     */
    private static int n;
    private CQ2 cq2;

    private static void idle() {
        // Runs the tasks posted to the main looper, so that callbacks posted by the SDK are
        // recorded before take reads them.
        shadowOf(getMainLooper()).idle();
    }

    /** Launches CQ2 and sets the SDK up as the engine does (region 1: test servers); returns the answers. */
    private List<String> launch(int region) {
        cq2 = Robolectric.buildActivity(CQ2.class).setup().get();
        // Drops what CQ2 recorded while it started, so launch returns only the answers to
        // setGameConfig.
        ShadowJniCallback.calls.clear();
        AccountHelper.setGameConfig("1001", "key", 0, region);
        idle();
        return take();
    }

    /** Launch, then the engine's auto login of this device's guest; returns the user id. */
    private String login() {
        launch(0);
        AccountHelper.autoLogin(false);
        idle();
        // Discards the login success report, so callers start with an empty record.
        take();
        return session().getUserId();
    }

    /** The engine calls recorded since the last take. */
    private static List<String> take() {
        // The copy and the clear happen under one lock on the list, so no call that is added under
        // the same lock can fall between them and be lost.
        synchronized (ShadowJniCallback.calls) {
            List<String> c = new ArrayList<>(ShadowJniCallback.calls);
            ShadowJniCallback.calls.clear();
            return c;
        }
    }

    private static GPCSession session() {
        return GPCSessionManager.sharedInstance().currentSession();
    }

    /** The success report for the current session. */
    private static String ok(String id, boolean bound, int type, String third) {
        GPCSession s = session();
        assertEquals(id, s.getUserId());
        // The access key is read from the current session, so this matches only if the session has
        // not changed since the report. Example: id "42", key "k", false, 1, "" gives
        // retLoginAccontSuccess(42,k,false,1,,).
        return "retLoginAccontSuccess(" + id + "," + s.getAccesskey() + "," + bound + "," + type + "," + third + ",)";
    }

    private static String uniq(String p) {
        // On the third call in a run, uniq("g") gives "g3-" followed by the current nanoTime.
        return p + (++n) + "-" + System.nanoTime();
    }

    private static void agree(int pack, int type, String id) {
        // pack is the choice the engine picks after retSwitchResult, type the login type, id the
        // user id from that report.
        AccountHelper.agreeSwitchAccont(pack, type, id);
        idle();
    }

    /** The 10 login-type slots of retAccountInfo: index, value pairs, the rest "". */
    private static String info(int type, String id, Object... slots) {
        // The slots come in index, value pairs; an index of 10 or more, or an odd number of slot
        // arguments, throws. For example, info(1, a, 1, "2", 2, t) puts "2" in slot 1 and t in
        // slot 2 and leaves the other eight empty.
        String[] a = {"", "", "", "", "", "", "", "", "", ""};
        for (int i = 0; i < slots.length; i += 2) {
            a[(Integer) slots[i]] = (String) slots[i + 1];
        }
        return "retAccountInfo(" + type + "," + id + "," + Arrays.toString(a) + ",)";
    }

    /** Runs an entry point, builds the screen it starts, answers the page that screen opens. */
    private Activity flow(Runnable entry, Class<? extends Activity> screen, int code, Intent data) {
        entry.run();
        idle();
        // getNextStartedActivity removes the Intent it returns, so the screen's own Intent is
        // taken here and the page it opens is left for answer.
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        // setup runs the screen through onCreate, which is where it opens its page.
        Activity a = Robolectric.buildActivity(screen, i).setup().get();
        answer(a, code, data);
        // Every screen must finish itself once it has handled the page's result.
        assertTrue(a.isFinishing());
        return a;
    }

    private static void answer(Activity a, int code, Intent data) {
        // Takes the next started Intent, the page the screen opened, and delivers code and data to
        // the screen as that page's result.
        shadowOf(a).receiveResult(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(), code, data);
        idle();
    }

    /** Google sign-in with the token (null: cancelled); the screen's result goes back to CQ2. */
    private void google(boolean isSwitch, String token) {
        // A null token becomes RESULT_CANCELED with no data; otherwise the id token is placed in
        // the result Intent.
        Activity g = flow(isSwitch ? AccountHelper::switchGoogleGmail : AccountHelper::bindGoogleEmail,
                SwitchsToGmailLoginActivity.class, token == null ? RESULT_CANCELED : RESULT_OK,
                token == null ? null : new Intent().putExtra(GoogleSignIn.EXTRA_ID_TOKEN, token));
        // The default is the opposite of isSwitch, so a missing extra fails this check.
        assertEquals(isSwitch, g.getIntent().getBooleanExtra("isSwitch", !isSwitch));
        // Gives CQ2 the screen's Intent, result code and result Intent, so the Google result is
        // handled by the game activity.
        shadowOf(cq2).receiveResult(g.getIntent(), shadowOf(g).getResultCode(), shadowOf(g).getResultIntent());
        idle();
    }

    private void facebook(boolean isSwitch, int code, String extra, String value) {
        // With a null extra the page answers with no data at all.
        flow(isSwitch ? AccountHelper::loginByFaceBook : AccountHelper::bindFaceBook,
                isSwitch ? SwitchsToFaceBookActivity.class : BindingToFaceBookActivity.class, code,
                extra == null ? null : new Intent().putExtra(extra, value));
    }

    private void passport(boolean isSwitch, int code, String name) {
        // A cancel carries no data; RESULT_OK with a null name still sends an Intent, whose
        // passport extra is null.
        flow(isSwitch ? AccountHelper::loginByIGGPassport : AccountHelper::bindIGGPassport,
                isSwitch ? SwitchsToIGGPassportActivity.class : BindingToIGGPassportActivity.class, code,
                code == RESULT_CANCELED ? null : new Intent().putExtra(GPCAccountServer.PASSPORT_EXTRA, name));
    }

    private String config(String asset) throws Exception {
        try (InputStream in = cq2.getAssets().open(asset)) {
            return Pattern.quote("retGameConfig(" + new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    + ",\\d+,127\\.0\\.0\\.1,\\)";
        }
    }

    @Test
    public void setupThenGameConfigFromTheAsset() throws Exception {
        assertEquals(List.of("drariZoInitFinishCallBack()"), launch(0));
        AccountHelper.requestGameConfig(0);
        idle();
        List<String> c = take();
        assertEquals(1, c.size());
        assertTrue(c.get(0), c.get(0).matches(config("server_config")));
    }

    @Test
    public void regionOneReadsTheTestConfig() throws Exception {
        launch(1);
        AccountHelper.requestGameConfig(1);
        idle();
        List<String> c = take();
        // Region 1 selects the server_config_test asset instead of server_config.
        assertTrue(c.toString(), c.get(0).matches(config("server_config_test")));
    }

    /** A build without the config asset: the SDK falls back and the engine gets no config. */
    public static class NoConfigApp extends GlobalApplication {
        @Override
        public AssetManager getAssets() {
            // The system assets do not hold the app's config file, so opening it fails.
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    @Config(application = NoConfigApp.class)
    public void withoutConfigAssetTheEngineGetsAnEmptyConfig() {
        assertEquals(List.of("drariZoInitFinishCallBack()"), launch(0));
        AccountHelper.requestGameConfig(0);
        idle();
        // The fallback sends an empty config with 0 and an empty address, and also shows a toast.
        assertEquals(List.of("retGameConfig(,0,,)"), take());
        assertEquals("使用游戏默认预置的配置进入游戏", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void autoLoginLogsTheDeviceGuestIn() {
        launch(0);
        AccountHelper.autoLogin(false);
        idle();
        assertEquals(GPCLoginType.GUEST, session().getLoginType());
        assertTrue(session().isAccountNewlyCreated());
        // A new guest: not bound, login type 1, no third-party id.
        assertEquals(List.of(ok(session().getUserId(), false, 1, "")), take());
    }

    @Test
    public void offlineAnswersCarryTheLoginType() {
        login();
        GPCSession s = session();
        // A null active network makes the device offline.
        shadowOf(cq2.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AccountHelper.autoLogin(true);
        AccountHelper.loginByDeviceInfo();
        AccountHelper.switchGoogleGmail();
        AccountHelper.bindGoogleEmail();
        idle();
        // Each entry point answers code 1 with its own login type: 1 for the two guest calls, 2
        // for the two Google calls.
        assertEquals(List.of("retLoginError(1,1,,)", "retLoginError(1,1,,)", "retLoginError(1,2,,)",
                "retLoginError(1,2,,)"), take());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(s.isValid()); // autoLogin(true) invalidates nothing while offline
    }

    @Test
    public void expiringTheSessionEndsItAndAutoLoginStartsANewOne() {
        String id = login();
        GPCSession first = session();
        // Invalidates the session and leaves none current, as the next two checks show.
        AccountHelper.expiredSession();
        idle();
        assertFalse(first.isValid());
        assertNull(session());
        // Without a session the profile and SSO requests get no answer; the operations proxy gets "-1".
        AccountHelper.loadUser();
        AccountHelper.requestSSOToken("web");
        idle();
        List<String> proxy = new ArrayList<>();
        // The proxy answers -1 with an empty token when there is no session.
        new OperationsSDKDefaultCompatProxy().getSSOTokenForWeb((code, token) -> proxy.add(code + ":" + token));
        assertEquals(List.of("-1:"), proxy);
        assertEquals(List.of(), take());
        AccountHelper.autoLogin(false);
        idle();
        GPCSession second = session();
        // The device's guest comes back with the same user id.
        assertEquals(List.of(ok(id, false, 1, "")), take());
        // autoLogin(true) invalidates the current session and logs in again, which gives the same
        // id a new access key.
        AccountHelper.autoLogin(true);
        idle();
        assertFalse(second.isValid());
        assertNotEquals(second.getAccesskey(), session().getAccesskey());
        assertEquals(List.of(ok(id, false, 1, "")), take());
    }

    @Test
    public void sessionEndedByTheServerIsReportedAsExpired() {
        login();
        // A day later the server no longer accepts the session, so loadUser reports 6 for login
        // type 1 and clears the session.
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        AccountHelper.loadUser();
        idle();
        assertEquals(List.of("retLoginError(6,1,,)"), take());
        assertNull(session());
        // A new process: the SDK still holds the last session, its guideline is prepared anew, no login has run.
        login();
        // Clearing the guideline field and launching again makes setGameConfig prepare it anew
        // while the last session is still held.
        ReflectionHelpers.setField(GPCSDK.kungfu(), "guideline", null);
        launch(0);
        ShadowSystemClock.advanceBy(Duration.ofDays(1));
        AccountHelper.loadUser();
        idle();
        assertEquals(List.of("retLoginError(6,1,,)"), take());
    }

    @Test
    public void serverLoginErrorsPassThroughOrBecomeExpired() {
        launch(0);
        String[] codes = {"915", "911", "910", "920"};
        boolean[] handled = new boolean[4];
        for (int i = 0; i < 4; i++) {
            // Each code is the cause of an outer exception; 915 and 911 pass through as they are,
            // 910 is reported as 6 (expired), and 920 is not handled, so it reports nothing.
            handled[i] = AccountHelper.handServerLoginError(GPCException.exception("1", GPCException.exception(codes[i])), 3);
        }
        assertEquals("[true, true, true, false]", Arrays.toString(handled));
        // Neither an exception with no cause nor noneException is handled, and neither reports
        // anything.
        assertFalse(AccountHelper.handServerLoginError(GPCException.exception("110100"), 3));
        assertFalse(AccountHelper.handServerLoginError(GPCException.noneException(), 3));
        assertEquals(List.of("retLoginError(915,3,,)", "retLoginError(911,3,,)", "retLoginError(6,3,,)"), take());
    }

    @Test
    public void guestSwitchCreatesThisDevicesGuest() {
        launch(0);
        AccountHelper.loginByDeviceInfo();
        idle();
        // Choice 0, with no user id: the switch would create a new user.
        assertEquals(List.of("retSwitchResult(0,1,,)"), take());
        agree(0, 1, "");
        assertTrue(session().isAccountNewlyCreated());
        assertEquals(List.of(ok(session().getUserId(), false, 1, "")), take());
    }

    @Test
    public void guestSwitchToTheBoundGuest() {
        String id = login();
        AccountHelper.loginByDeviceInfo();
        idle();
        // Choice 1 with the id of the guest bound to this device.
        assertEquals(List.of("retSwitchResult(1,1," + id + ",)"), take());
        agree(1, 1, id);
        assertEquals(List.of(ok(id, false, 1, "")), take());
        agree(0, 1, id); // creating a second guest for this device fails
        agree(7, 1, id); // no such choice: no answer
        assertEquals(List.of("retLoginError(4,1,,)"), take());
    }

    @Test
    public void guestSwitchWithoutPreparedGuidelineFails() {
        launch(0);
        ReflectionHelpers.setField(GPCSDK.kungfu(), "guideline", null); // its preparation failed
        AccountHelper.loginByDeviceInfo();
        idle();
        assertEquals(List.of("retLoginError(4,1,,)"), take());
    }

    @Test
    public void googleSwitchToANewUser() {
        login();
        String t = uniq("g");
        google(true, t);
        assertEquals(List.of("retSwitchResult(0,2,,)"), take());
        // Checks every log message, so that the Google token is never written to the log.
        for (ShadowLog.LogItem i : ShadowLog.getLogs()) assertFalse(i.msg, i.msg.contains(t)); // the token stays out of the log
        agree(0, 2, "");
        assertEquals(List.of(ok(session().getUserId(), true, 2, t)), take());
    }

    @Test
    public void googleSignInCancelledIsReportedByTheGame() {
        login();
        google(true, null);
        google(false, null);
        // The switch and the bind both report a cancel as 5 for login type 2.
        assertEquals(List.of("retLoginError(5,2,,)", "retLoginError(5,2,,)"), take());
    }

    @Test
    public void thirdPartySwitchAndBindResults() {
        String a = login();
        String t = uniq("g");
        google(false, t);
        // A bind of a fresh token reports 10, then the account info: slot 1 holds "2" for this
        // device's guest and slot 2 holds the token.
        assertEquals(List.of("retLoginError(10,2,,)", info(1, a, 1, "2", 2, t)), take());
        google(true, t); // bound to the current user, who logged in as guest
        assertEquals(List.of("retSwitchResult(2,2," + a + ",)"), take());
        agree(2, 2, a);
        assertEquals(List.of(ok(a, true, 2, t)), take());
        google(true, t); // the same user by the same login type
        assertEquals(List.of("retSwitchResult(3,2," + a + ",)"), take());
        // Switches to a new Google user, so the current user is no longer a while t stays bound to
        // a.
        google(true, uniq("g"));
        agree(0, 2, "");
        take();
        google(true, t); // bound to another user
        assertEquals(List.of("retSwitchResult(1,2," + a + ",)"), take());
        google(false, t);
        // Binding a token that belongs to another user reports 11 with the owner's id.
        assertEquals(List.of("retLoginError(11,2," + a + ",)"), take());
    }

    @Test
    public void facebookBindThenSwitch() {
        String a = login();
        String t = uniq("f");
        facebook(false, RESULT_OK, LoginManager.EXTRA_ACCESS_TOKEN, t);
        // Facebook follows the Google case with login type 4 and the token in slot 4.
        assertEquals(List.of("retLoginError(10,4,,)", info(1, a, 1, "2", 4, t)), take());
        facebook(true, RESULT_OK, LoginManager.EXTRA_ACCESS_TOKEN, t);
        assertEquals(List.of("retSwitchResult(2,4," + a + ",)"), take());
        agree(2, 4, a);
        assertEquals(List.of(ok(a, true, 4, t)), take());
    }

    @Test
    public void facebookCancelAndErrors() {
        login();
        facebook(true, RESULT_CANCELED, null, null);
        facebook(true, RESULT_OK, LoginManager.EXTRA_ERROR, "denied");
        facebook(false, RESULT_CANCELED, null, null);
        facebook(false, RESULT_OK, LoginManager.EXTRA_ERROR, "denied");
        // The order is switch cancel, switch error, bind cancel, bind error; only the error code
        // differs between the two screens.
        assertEquals(List.of("retLoginError(5,4,,)", "retLoginError(4,4,,)", "retLoginError(5,4,,)",
                "retLoginError(12,4,,)"), take());
    }

    @Test
    public void passportSwitchToANewUser() {
        login();
        String p = uniq("p");
        passport(true, RESULT_OK, p);
        // Passport uses login type 3; its name is the third-party id in the success report.
        assertEquals(List.of("retSwitchResult(0,3,,)"), take());
        agree(0, 3, "");
        assertEquals(List.of(ok(session().getUserId(), true, 3, p)), take());
    }

    @Test
    public void passportBindAndSwitchResults() {
        String a = login();
        String p = uniq("p");
        passport(false, RESULT_OK, p);
        assertEquals(List.of("retLoginError(10,3,,)", info(1, a, 1, "2", 3, p)), take());
        passport(true, RESULT_OK, p);
        assertEquals(List.of("retSwitchResult(2,3," + a + ",)"), take());
        agree(2, 3, a);
        assertEquals(List.of(ok(a, true, 3, p)), take());
        passport(true, RESULT_OK, p);
        assertEquals(List.of("retSwitchResult(3,3," + a + ",)"), take());
        passport(true, RESULT_OK, uniq("p"));
        agree(0, 3, "");
        take();
        passport(true, RESULT_OK, p);
        assertEquals(List.of("retSwitchResult(1,3," + a + ",)"), take());
        passport(false, RESULT_OK, p);
        assertEquals(List.of("retLoginError(11,3," + a + ",)"), take());
    }

    @Test
    public void passportCancelFailureAndNoSession() {
        login();
        passport(true, RESULT_CANCELED, null);
        // RESULT_OK without a name reports 2, for the switch as for the bind.
        passport(true, RESULT_OK, null);
        passport(false, RESULT_CANCELED, null);
        passport(false, RESULT_OK, null);
        AccountHelper.expiredSession();
        // With no session a bind reports 6 before any account work.
        passport(false, RESULT_OK, uniq("p"));
        assertEquals(List.of("retLoginError(5,3,,)", "retLoginError(2,3,,)", "retLoginError(5,3,,)",
                "retLoginError(2,3,,)", "retLoginError(6,3,,)"), take());
    }

    @Test
    public void screensOpenedBeforeInitCloseCleanly() {
        for (Class<? extends Activity> screen : List.of(SwitchsToGmailLoginActivity.class,
                SwitchsToIGGPassportActivity.class, BindingToIGGPassportActivity.class)) {
            // Clearing GameInstance gives a screen that was opened before init; setup and destroy
            // must not throw.
            ReflectionHelpers.setStaticField(screen, "GameInstance", null);
            Robolectric.buildActivity(screen).setup().destroy();
        }
    }

    @Test
    public void loadUserMarksThisDevicesGuest() {
        String a = login();
        AccountHelper.loadUser();
        idle();
        // Slot 1 holds "2" when the guest binding is this device's.
        assertEquals(List.of(info(1, a, 1, "2")), take());
    }

    @Test
    public void guestOfAnotherDeviceIsMarkedOne() {
        String a = login();
        String t = uniq("g");
        google(false, t);
        // The app's data is gone (another device): a new device id and its own guest.
        cq2.getSharedPreferences(GPCAccountServer.DEVICE_PREFS, 0).edit().clear().commit();
        AccountHelper.autoLogin(false);
        idle();
        assertNotEquals(a, session().getUserId());
        google(true, t);
        // Choice 1 returns to a, the owner of t; loadUser then reports type 2, slot 1 holds "1"
        // because a's guest is now another device's, and slot 2 holds t.
        agree(1, 2, a);
        take();
        AccountHelper.loadUser();
        idle();
        assertEquals(List.of(info(2, a, 1, "1", 2, t)), take());
    }

    @Test
    public void ssoTokens() {
        String a = login();
        AccountHelper.requestSSOToken("web");
        idle();
        List<String> c = take();
        assertEquals(1, c.size());
        // The token has at least 20 word or hyphen characters.
        assertTrue(c.get(0), c.get(0).matches("requestSSOTokenCallback\\(web,[\\w-]{20,},\\)"));
        List<String> proxy = new ArrayList<>();
        new OperationsSDKDefaultCompatProxy().getSSOTokenForWeb((code, token) -> proxy.add(code + ":" + token));
        // With a session the proxy answers code 0 with a token of the same form.
        assertTrue(proxy.toString(), proxy.get(0).matches("0:[\\w-]{20,}"));
    }

    @Test
    public void playerInfoReachesTheGameDelegateAndCrashReports() {
        launch(0);
        AccountHelper.setPlayerInfo("4242", "12");
        idle();
        url.openUrlByType(1);
        // Link type 1 is built from game id 1001, character 4242 and server 12.
        assertEquals("https://service.example.com/livechat?game_id=1001&char_id=4242&server_id=12",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        AccountHelper.onLSVerifySuccess();
        idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("FirebaseCrashlytics");
        // Only the last log line for this tag is checked.
        assertEquals("setUserId 1001", logs.get(logs.size() - 1).msg);
    }

    @Test
    public void playerInfoSetBeforeSetupAndNonNumericServer() {
        launch(0);
        AccountHelper.setPlayerInfo("77", "abc");
        idle();
        AccountHelper.setGameConfig("1002", "key", 0, 0);
        url.openUrlByType(4);
        // The non-numeric server "abc" appears as server_id=1, and the game id follows the later
        // setGameConfig, 1002.
        assertEquals("https://service.example.com/forum?game_id=1002&char_id=77&server_id=1",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void libraryCalls() {
        String a = login();
        List<GPCUserProfile> seen = new ArrayList<>();
        // Each profile the helper delivers is added to seen; the third argument is null.
        GPCAccountHelper h = new GPCAccountHelper(cq2, seen::add, null);
        String g = uniq("g"), f = uniq("f"), p = uniq("p");
        h.bindByGoogleAccount(g);
        h.bindByFacebookAccount(f);
        h.bindByGPCAccount();
        // bindByGPCAccount opens a page from cq2; this answers it with the passport name.
        answer(cq2, RESULT_OK, new Intent().putExtra(GPCAccountServer.PASSPORT_EXTRA, p));
        h.loadUser();
        h.showRealNameVerificationView();
        // One profile per call: three binds, loadUser and the real-name view.
        assertEquals(5, seen.size());
        List<String> keys = new ArrayList<>();
        for (GPCUserBindingProfile b : seen.get(4).getBindingProfiles()) {
            keys.add(b.getType() + "=" + b.getKey());
        }
        // The guest binding's key is the SDK's UDID, followed by the three bindings in the order
        // they were made.
        assertEquals(List.of("guest=" + GPCSDK.kungfu().UDID(), "googleplus=" + g, "facebook=" + f, "gpc_account=" + p), keys);
        assertEquals(a, seen.get(4).getUserId());
        assertEquals(GuestBindState.BIND_CURRENT_DEVICE, h.getGuestBindingStatus(seen.get(4)));

        IndependentDataCenter dc = IndependentDataCenter.getInstance();
        // Ends any session left from earlier, so init starts from none.
        dc.onDestory();
        String gamer = uniq("gamer");
        dc.init("1001", gamer);
        GPCSession s = dc.getCurrentSession();
        assertEquals(GPCLoginType.GOOGLE_PLAY, s.getLoginType());
        assertEquals(gamer, s.getThirdPlatformId());
        // A second init with another gamer id keeps the first session.
        dc.init("1001", uniq("gamer"));
        assertEquals(s, dc.getCurrentSession());
        dc.onDestory();
        assertNull(dc.getCurrentSession());
    }

    @Test
    public void libraryBindFailuresStaySilentAndGuestStates() {
        String a = login();
        String t = uniq("f");
        facebook(true, RESULT_OK, LoginManager.EXTRA_ACCESS_TOKEN, t);
        agree(0, 4, ""); // t now belongs to a new user
        agree(1, 1, a); // back to this device's guest
        List<GPCUserProfile> seen = new ArrayList<>();
        GPCAccountHelper h = new GPCAccountHelper(cq2, seen::add, null);
        h.bindByFacebookAccount(t);
        h.bindByGoogleAccount(t.replace('f', 'g'));
        h.bindByGPCAccount();
        answer(cq2, RESULT_CANCELED, null);
        // The Facebook token already belongs to another user and the passport page was cancelled;
        // neither failure delivers a profile.
        assertEquals(1, seen.size()); // only the google bind went through
        GPCUserBindingProfile other = new GPCUserBindingProfile("guest", "other-device", "");
        // A guest binding whose key is another device's gives BIND_NO_CURRENT_DEVICE; no bindings
        // at all give NONE.
        assertEquals(GuestBindState.BIND_NO_CURRENT_DEVICE,
                h.getGuestBindingStatus(new GPCUserProfile("1", "guest", List.of(other))));
        assertEquals(GuestBindState.NONE, h.getGuestBindingStatus(new GPCUserProfile("1", "guest", List.of())));
    }
}
