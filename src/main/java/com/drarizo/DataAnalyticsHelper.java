/*
 * Forwards game analytics events to AppsFlyer, Facebook app events and Firebase Analytics through
 * static methods that share the Application and the Firebase app instance id stored by init. init
 * must run first: it starts AppsFlyer with a listener that only logs attribution data and a
 * customer id built as JSON around the game id, then asks Firebase for the app instance id in the
 * background. sendEvent is the one dispatcher: a bit mask picks the services, and each service
 * maps known keys onto its own event names and parameters. sendLoginIGGEvent, run after login,
 * uses stored flags and timestamps to send one-time, once-per-day and second-day events through
 * the small wrapper methods.
 */
package com.drarizo;

import android.app.Application;
import android.os.Bundle;
import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;
import com.garbelix.util.LocalStorage;
import com.garbelix.util.LogUtils;
import com.tool.Tool;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static state, so the init guard and the stored context apply to the whole process.
 */
public final class DataAnalyticsHelper
{
    private static final String TAG = "DataAnalyticsHelper";
    /**
     * Set by init and passed as the context to every SDK call in this class; nothing else assigns
     * it.
     */
    private static Application  sApplication;
    /**
     * Makes init do its setup once per process; a later call, even with another gameId, only logs
     * and returns.
     */
    private static boolean      sHasInit = false;

    /**
     * 24 * 3600 * 1000 = 86,400,000 ms, one day; sendLoginIGGEvent divides elapsed milliseconds by
     * it to count whole days since sign-up.
     */
    private static final long HOUR_24 = 24 * 3600 * 1000;
    private static final long HOUR_48 = 48 * 3600 * 1000;

    // Event keys:
    private static final String E_tutorial_begin = "tutorial_begin";
    private static final String E_tutorial_complete = "tutorial_complete";
    private static final String E_begin_checkout = "begin_checkout";
    /**
     * Purchases gets af_revenue on AppsFlyer and a price string on Firebase, while the Facebook
     * branch matches it and sends nothing.
     */
    private static final String E_Purchases = "Purchases";
    private static final String E_Spent_Credits = "Spent_Credits";
    // level_up also used in Firebase Event
    private static final String E_level_up = "level_up";
    /**
     * join_group has a special mapping only on Firebase, where the value becomes group_id; the
     * other services log it under its own name.
     */
    private static final String E_join_group ="join_group";

    // Constant Value:
    private static final String kSIGN_UP = "SIGN_UP";
    /**
     * DAY2_RETENTION has no special branch in sendEvent, so AppsFlyer and Firebase log it under
     * this name with no content parameter.
     */
    private static final String kDAY2_RETENTION = "DAY2_RETENTION";
    /**
     * On AppsFlyer this key also carries the Firebase app instance id as ga4f_aiid when one has
     * been fetched.
     */
    private static final String kIGG_LAUNCH = "IGG_LAUNCH";


    // SharePref key:
    public static final String AD_EVENT_FILE = "ad_event_file";
    private static final String KEY_SIGN_UP     = "signUpFlag";
    private static final String KEY_DAY2_RETENTION   = "day2Retention";
    private static final String KEY_APPT_LAUNCH = "apptLaunch";
    private static final String KEY_REQUIRED_ANDROID_VERSION = "requiredAndroidVersionFlag";
    private static final String KEY_FIRST_LAUCH_APP_TIME = "firstLauchAppTime";

    /**
     * Filled by init's Firebase callback only when the task succeeds; until then it is null and
     * IGG_LAUNCH goes to AppsFlyer without ga4f_aiid.
     */
    private static String sFirebaseAppInstance;

    // Event Type, can add together,
    public static final int SendType_AF = 0x01;
    /**
     * The flags are bits OR'ed into sendEvent's type, e.g. SendType_AF|SendType_Firebase = 0x05
     * reaches AppsFlyer and Firebase but not Facebook.
     */
    public static final int SendType_FB = 0x02;
    public static final int SendType_Firebase = 0x04;
    /**
     * This bit lies outside SendType_ALL, so a caller passing SendType_ALL never takes the EC
     * branch.
     */
    public static final int SendType_EC_EVENT = 0x10;

    /**
     * 0x01|0x02|0x04 = 0x07.
     */
    public static final int SendType_ALL = SendType_AF|SendType_FB|SendType_Firebase;

    public static void init(Application application)
    {
        // The game id is taken from Tool's choice for the local language and then goes into the
        // AppsFlyer customer user id.
        init(application, Tool.getGameIdByLocalLanguage());
    }

    public static void init(Application application, String gameId)
    {
        // The early return runs before anything is stored, so the first Application and game id
        // stay in effect.
        if (sHasInit)
        {
            Log.d(TAG, "DataAnalyticsHelper had init.");
            return;
        }

        sApplication = application;

        /* AppsFlyer init */
        AppsFlyerConversionListener conversionDataListener = new AppsFlyerConversionListener() {
            // Every callback only writes to the log; attribution data is not stored or passed on
            // to other code.
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                LogUtils.d(TAG,"onConversionDataSuccess:");
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                LogUtils.d(TAG,"onConversionDataFail:" + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                LogUtils.d(TAG,"onAppOpenAttribution:");
                for (String attrName : conversionData.keySet())
                    Log.d(TAG, "attribute: " + attrName + " = " + conversionData.get(attrName));
            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                LogUtils.d(TAG,"onAttributionFailure:" + errorMessage);
            }
        };

        // Debug logging is switched on for every build, since nothing here checks the build type.
        AppsFlyerLib.getInstance().setDebugLog(true);
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY",
                conversionDataListener, sApplication);
        try {
            // The customer user id is the JSON text of one field, e.g. gameId "1001" gives
            // {"g_id":"1001"}; if building it throws, the error is logged and AppsFlyer still
            // starts without a customer id.
            JSONObject customer_user_id = new JSONObject();
            customer_user_id.put("g_id", gameId);
            String content = customer_user_id.toString();
            AppsFlyerLib.getInstance().setCustomerUserId(content);
        }
        catch (JSONException e) {
            Log.e(TAG, "init AppsFlyerLib error!", e);
        }
        // start runs after setCustomerUserId, so the id is already set when tracking begins.
        AppsFlyerLib.getInstance().start(sApplication);

        /* Firebase init (Named: GA4F) */
        FirebaseApp.initializeApp(sApplication);
        // getAppInstanceId completes asynchronously, so init can return and events can be sent
        // before sFirebaseAppInstance is set.
        FirebaseAnalytics.getInstance(sApplication).getAppInstanceId()
                .addOnCompleteListener(new OnCompleteListener<String>() {
                    @Override
                    public void onComplete(Task<String> task) {
                        if (task.isSuccessful()) {
                            sFirebaseAppInstance = task.getResult();
                        }
                    }
                });

        // Set only at the end, so an exception earlier in init leaves the flag false and a later
        // call runs the setup again.
        sHasInit = true;
    }

    /**
     * @param type SendType_AF|SendType_FB
     */
    public static void sendEvent(int type, String key, String[] values)
    {
        // With no current session, no service receives anything, not even the EC branch; every
        // event in this class depends on a logged-in user.
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session == null)
        {
            Log.i(TAG, "sendEvent: currentSession == null");
            return;
        }

        // value is values[0], or "" when the array is null, empty or starts with null; uid is the
        // session user id, or "" when it has none.
        String value = "";
        String uid = "";
        try
        {
            if (values != null && values.length > 0)
            {
                value = values[0] != null ? values[0] : "";
            }

            if (session != null)
            {
                if (session.getUserId() != null)
                {
                    uid = session.getUserId() != null ? session.getUserId() : "";
                }
            }
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }

        Log.v(TAG, "sendEvent: key = " + key + ":" + value);

        // The EC branch builds {"data": value} and writes a log line, with any error printed
        // rather than thrown.
        if ((type & SendType_EC_EVENT) != 0)
        {
            try
            {
                JSONObject params = new JSONObject();
                try
                {
                    params.put("data", value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                Log.v(TAG, "sendEvent: EC========================================");
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        // AppsFlyer events start from shared parameters, userid when known and af_content when
        // value is non-empty, and the key branches below add or swap fields.
        if ((type & SendType_AF) != 0)
        {
            try
            {
                Map<String, Object> afValues = new HashMap<>();
                if (!uid.isEmpty())
                    afValues.put("userid", uid);
                if (value != null && !value.isEmpty())
                    afValues.put("af_content", value);
                // Tutorial completion reads values[1] as content id and values[2] as an int
                // success flag defaulting to 1; e.g. {"x","intro","0"} sends af_content_id "intro"
                // and af_success 0. A non-numeric values[2] throws NumberFormatException, which
                // drops only the AppsFlyer event.
                if (key.equals(E_tutorial_complete)) {
                    String contentId = "";
                    int success = 1;
                    if (values != null) {
                        if (values.length >= 2) {
                            contentId = values[1] != null && !values[1].isEmpty() ? values[1] : contentId;
                        }
                        if (values.length >= 3) {
                            success = values[2] != null && !values[2].isEmpty() ? Integer.parseInt(values[2]) : 1;
                        }
                    }
                    afValues.put("af_content_id", contentId);
                    afValues.put("af_success", success);
                    AppsFlyerLib.getInstance().logEvent(sApplication, "af_tutorial_completion", afValues);
                }
                else if (key.equals(E_begin_checkout)) {
                    // Checkout swaps af_content for af_revenue, passing the first value as the
                    // text the caller gave.
                    afValues.remove("af_content");
                    afValues.put("af_revenue", value);
                    AppsFlyerLib.getInstance().logEvent(sApplication, "af_initiated_checkout", afValues);
                }
                else if (key.equals(E_Purchases)) {
                    afValues.remove("af_content");
                    afValues.put("af_revenue", value);
                    AppsFlyerLib.getInstance().logEvent(sApplication, "af_purchase", afValues);

                }
                else if (key.equals(E_Spent_Credits)) {
                    // Spent credits reads values[1] as content id, values[2] as content type and
                    // values[3] as a double price, each falling back to "" or 0.0 when missing or
                    // empty; e.g. {"", "sword", "item", "2.5"} sends af_price 2.5.
                    String contentId = "";
                    String contentType = "";
                    double price = 0.0;
                    if (values != null) {
                        if (values.length >= 2) {
                            contentId = values[1] != null && !values[1].isEmpty() ? values[1] : contentId;
                        }
                        if (values.length >= 3) {
                            contentType = values[2] != null && !values[2].isEmpty() ? values[2] : contentType;
                        }
                        if (values.length >= 4) {
                            price = values[3] != null && !values[3].isEmpty() ? Double.parseDouble(values[3]) : 0;
                        }
                    }
                    afValues.put("af_content_id", contentId);
                    afValues.put("af_content_type", contentType);
                    afValues.put("af_price", price);
                    AppsFlyerLib.getInstance().logEvent(sApplication, "af_spent_credits", afValues);

                }
                else if (key.equals(E_level_up)) {
                    afValues.remove("af_content");
                    afValues.put("af_level", value);
                    AppsFlyerLib.getInstance().logEvent(sApplication, "af_level_achieved", afValues);
                }
                else if (key.equals(kIGG_LAUNCH)) {
                    // Only this key adds the Firebase instance id, so the fetch started in init
                    // has to finish first for it to be included.
                    if (sFirebaseAppInstance != null) {
                        afValues.put("ga4f_aiid", sFirebaseAppInstance);
                    }
                    AppsFlyerLib.getInstance().logEvent(sApplication, kIGG_LAUNCH, afValues);
                }
                else if (key.equals(kSIGN_UP)) {
                    // The sign-up method is the login type name from GPCSDKConstant, looked up
                    // from the current session.
                    String method = GPCSDKConstant.GPCLoginType.getLoginTypeValue(GPCSessionManager.sharedInstance().currentSession().getLoginType());
                    afValues.put("method", method);
                    AppsFlyerLib.getInstance().logEvent(sApplication, key, afValues);
                }
                else {
                    // Unmapped keys are sent under their own name with just the shared parameters.
                    AppsFlyerLib.getInstance().logEvent(sApplication, key, afValues);
                }
            }
            catch (Throwable e)
            {
                // A failure in one service is caught inside its own branch, so the Facebook and
                // Firebase branches still run.
                e.printStackTrace();
            }
        }

        // Facebook events start from fb_content when value is non-empty; keys with a numeric
        // amount use the logEvent overload that takes a valueToSum.
        if ((type & SendType_FB) != 0)
        {
            try {
                Bundle params = new Bundle();
                if (value != null && !value.isEmpty())
                    params.putString("fb_content", value);
                AppEventsLogger logger = AppEventsLogger.newLogger(sApplication);

                if (key.equals(kSIGN_UP)) {
                    String method = GPCSDKConstant.GPCLoginType.getLoginTypeValue(session.getLoginType());
                    params.putString("fb_registration_method", method);
                    logger.logEvent("fb_mobile_complete_registration", params);
                }
                else if (key.equals(E_tutorial_complete)) {
                    String contentId = "";
                    int success = 1;
                    if (values != null) {
                        if (values.length >= 2) {
                            contentId = values[1] != null && !values[1].isEmpty() ? values[1] : contentId;
                        }
                        if (values.length >= 3) {
                            success = values[2] != null && !values[2].isEmpty() ? Integer.parseInt(values[2]) : success;
                        }
                    }
                    params.putString("fb_content_id", contentId);
                    params.putInt("fb_success", success);
                    logger.logEvent("fb_mobile_tutorial_completion", params);
                }
                else if (key.equals(E_begin_checkout)) {
                    // Checkout parses the first value as a double, e.g. "4.99" gives valueToSum
                    // 4.99; an empty or non-numeric value throws and only the Facebook event is
                    // dropped.
                    double valueToSum = Double.parseDouble(value);
                    params.remove("fb_content");
                    logger.logEvent("fb_mobile_initiated_checkout", valueToSum, params);
                }
                else if (key.equals(E_Purchases)) {
                    // Purchases are not sent to Facebook.
                }
                else if (key.equals(E_Spent_Credits)) {
                    String contentId = "";
                    String contentType = "";
                    double price = 0.0;
                    if (values != null) {
                        if (values.length >= 2) {
                            contentId = values[1] != null && !values[1].isEmpty() ? values[1] : contentId;
                        }
                        if (values.length >= 3) {
                            contentType = values[2] != null && !values[2].isEmpty() ? values[2] : contentType;
                        }
                        if (values.length >= 4) {
                            // Unlike AppsFlyer, Facebook gets the price as the event's valueToSum
                            // instead of as a parameter.
                            price = values[3] != null && !values[3].isEmpty() ? Double.parseDouble(values[3]) : 0;
                        }
                    }
                    params.putString("fb_content_id", contentId);
                    params.putString("fb_content_type", contentType);
                    logger.logEvent("fb_mobile_spent_credits", price, params);
                }
                else if (key.equals(E_level_up)) {
                    params.remove("fb_content");
                    params.putString("fb_level", value);
                    logger.logEvent("fb_mobile_level_achieved", params);
                }
                else {
                    // Unmapped keys, including DAY2_RETENTION-style names sent by other callers,
                    // use the key itself as the Facebook event name.
                    logger.logEvent(key, params);
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }

        // Firebase events start from a content parameter when value is non-empty; most mapped keys
        // replace it with a key-specific field.
        if ((type & SendType_Firebase) != 0) {
            try {
                FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(sApplication);
                Bundle params = new Bundle();
                if (value != null && !value.isEmpty()) params.putString("content", value);

                if (key.equals(kSIGN_UP)) {
                    String method = GPCSDKConstant.GPCLoginType.getLoginTypeValue(session.getLoginType());
                    params.putString("method", method);
                    firebaseAnalytics.logEvent(key, params);
                }
                else if (key.equals(E_tutorial_begin)) {
                    firebaseAnalytics.logEvent(E_tutorial_begin, params);
                }
                else if (key.equals(E_tutorial_complete)) {
                    firebaseAnalytics.logEvent(E_tutorial_complete, params);
                }
                else if (key.equals(E_begin_checkout)) {
                    params.remove("content");
                    params.putString("price", value);
                    firebaseAnalytics.logEvent(E_begin_checkout, params);
                }
                else if (key.equals(E_Purchases)) {
                    params.remove("content");
                    params.putString("price", value);
                    firebaseAnalytics.logEvent(key, params);
                }
                else if (key.equals(E_Spent_Credits)) {
                    double price = 0.0;
                    // Only values[3] is read here, so an array with fewer than four entries sends
                    // value 0.0; the currency is always "USD".
                    if (values != null && values.length >= 4) {
                        price = values[3] != null && !values[3].isEmpty() ? Double.parseDouble(values[3]) : 0;
                    }
                    params.remove("content");
                    params.putDouble("value", price);
                    params.putString("currency", "USD");
                    firebaseAnalytics.logEvent("spend_virtual_currency", params);
                }
                else if (key.equals(E_join_group)) {
                    params.remove("content");
                    params.putString("group_id", value);
                    firebaseAnalytics.logEvent(E_join_group, params);
                }
                else if (key.equals(E_level_up)) {
                    params.remove("content");
                    params.putString("level", value);
                    firebaseAnalytics.logEvent(E_level_up, params);
                }
                else {
                    // Unmapped keys such as DAY2_RETENTION and IGG_LAUNCH are logged under their
                    // own names with only the content parameter.
                    firebaseAnalytics.logEvent(key, params);
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }
        }
    }

    public static void sendLoginIGGEvent()
    {
        // The whole routine needs a logged-in session; without one it stores nothing, so flags and
        // timestamps wait for the next login.
        if (GPCSessionManager.sharedInstance().currentSession() != null)
        {
            try
            {
                // Flags and timestamps live in the "Event_File" store, apart from AD_EVENT_FILE.
                LocalStorage localStorage = new LocalStorage(sApplication, "Event_File");
                // SystemABOVE
                if (!localStorage.readBoolean("SystemABOVE"))
                {
                    // The flag is written after sending, so this one-time event is sent again only
                    // if the write fails.
                    sendSystemABOVE();
                    localStorage.writeBoolean("SystemABOVE", true);
                }


                // isAccountNewlyCreated is checked on each call, so a new-account login sends
                // SIGN_UP whether or not it is the first launch of the day.
                if (GPCSessionManager.sharedInstance().currentSession() != null)
                {
                    if (GPCSessionManager.sharedInstance().currentSession().isAccountNewlyCreated())
                    {
                        sendSignUpEvent();
                    }
                    else
                    {
                        Log.d(kSIGN_UP, "No new Account");
                    }
                }

                // Today's year, month and day are compared with those of the last launch, so two
                // launches count as different days by calendar date, not by 24-hour gaps: 23:59
                // and 00:01 are two days.
                Calendar cal = GregorianCalendar.getInstance();
                Date curTime = new Date();
                cal.setTime(curTime);
                int curYear = cal.get(Calendar.YEAR);
                int curMonth = cal.get(Calendar.MONTH);
                int curDay = cal.get(Calendar.DAY_OF_MONTH);

                long defLastTime = localStorage.readLong("LastLaunchTime");

                cal.setTime(new Date(defLastTime));
                int curYear0 = cal.get(Calendar.YEAR);
                int curMonth0 = cal.get(Calendar.MONTH);
                int curDay0 = cal.get(Calendar.DAY_OF_MONTH);

                // The launch event and the day-2 check run only on the first call of each calendar
                // day.
                if (curYear0 != curYear || curMonth0 != curMonth || curDay0 != curDay)
                {
                    sendIGGLaunchEvent();
                    localStorage.writeLong("LastLaunchTime", curTime.getTime());

                    // When no sign-up time is stored, this first new day records now as the
                    // sign-up time and returns, so there is no day-2 check on that call.
                    long signTime = localStorage.readLong("SignUpTime");
                    if (signTime == 0)
                    {
                        localStorage.writeLong("SignUpTime", curTime.getTime());
                        return;
                    }

                    // The day-2 event needs the flag unset, at most 7 whole days since sign-up,
                    // and today equal to the sign-up date plus one; e.g. sign-up Monday 10:00,
                    // launch Tuesday 09:00: 23 h / 86,400,000 ms = 0 days, Monday + 1 = Tuesday,
                    // so it is sent.
                    if (!localStorage.readBoolean("day2") && (curTime.getTime() - signTime)/HOUR_24 <= 7)
                    {
                        cal.setTime(new Date(signTime));
                        cal.add(Calendar.DATE, 1);
                        curYear0 = cal.get(Calendar.YEAR);
                        curMonth0 = cal.get(Calendar.MONTH);
                        curDay0 = cal.get(Calendar.DAY_OF_MONTH);
                        if (curYear0 == curYear && curMonth0 == curMonth && curDay0 == curDay)
                        {
                            //send Day2Event
                            sendDay2Event();
                            // Setting the flag stops this check on later days; if the user skips
                            // the next calendar day, no later date matches and the event is never
                            // sent.
                            localStorage.writeBoolean("day2", true);
                            return;
                        }

                    }
                }
            }
            catch (Throwable e)
            {
                e.printStackTrace();
            }

        }
    }

    public static void sendSignUpEvent()
    {
        // The first call reaches AppsFlyer, Firebase and Facebook with the mapped SIGN_UP fields;
        // the second uses only the EC bit with its own key.
        sendEvent(SendType_AF|SendType_Firebase|SendType_FB, kSIGN_UP, null);
        sendEvent(SendType_EC_EVENT, "SIGN.UP", null);
    }

    public static void sendDay2Event()
    {
        // Only AppsFlyer and Firebase get day-2 retention; both log it under its own name.
        sendEvent(SendType_AF|SendType_Firebase, kDAY2_RETENTION, null);
    }

    public static void sendIGGLaunchEvent()
    {
        // The daily launch goes to AppsFlyer (with ga4f_aiid when known) and Firebase, then to the
        // EC branch under "App.Launches".
        sendEvent(SendType_AF|SendType_Firebase, kIGG_LAUNCH, null);
        sendEvent(SendType_EC_EVENT, "App.Launches", null);
    }

    public static void sendSystemABOVE()
    {
        try
        {
            // The event name is sent as written, with no version check in this method; the outer
            // catch also covers the session lookup at the start of sendEvent, which sits outside
            // its per-service catches.
            sendEvent(SendType_AF|SendType_Firebase|SendType_FB, "ANDROID_6_AND_ABOVE", null);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }
}
