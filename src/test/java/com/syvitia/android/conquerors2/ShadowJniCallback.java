/*
 * Stands in for the native engine during Robolectric tests. Each shadowed jniCallback method turns
 * its call into a text line such as "retLoginError(1,2,x,)" and appends it to one static list.
 * Tests clear the list before acting. They then read it back whole or filter it by name prefix
 * with named, so assertions compare plain strings instead of mocking calls. The list is shared by
 * every shadow instance and every test in the JVM, so a test that does not clear it first also
 * sees calls made earlier.
 */
package com.syvitia.android.conquerors2;

import com.tool.jniCallback;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The engine's side in tests: records each jniCallback call as e.g. "retLoginError(1,2,)". */
@Implements(jniCallback.class)
public class ShadowJniCallback {
    /**
     * Synchronized because callbacks may arrive from other threads, but iterating still requires
     * holding the list's own lock, as named does. Keeps every call in arrival order and is never
     * trimmed, only cleared by callers.
     */
    public static final List<String> calls = Collections.synchronizedList(new ArrayList<>());

    /**
     * Writes the name, an opening parenthesis, each argument followed by a comma, and a closing
     * parenthesis. For example, rec("retBuyProduct", 5, 10001L) gives "retBuyProduct(5,10001,)",
     * and a call with no arguments gives "name()". Object arrays are expanded with
     * Arrays.toString, and null prints as "null".
     */
    private static void rec(String name, Object... args) {
        StringBuilder s = new StringBuilder(name).append('(');
        for (Object a : args) {
            s.append(a instanceof Object[] ? Arrays.toString((Object[]) a) : String.valueOf(a)).append(',');
        }
        calls.add(s.append(')').toString());
    }

    /** The recorded calls whose text starts with the given prefix. */
    public static List<String> named(String prefix) {
        List<String> found = new ArrayList<>();
        // Collections.synchronizedList requires the caller to hold its lock while iterating.
        // Without it, a callback added from another thread could break the loop with a
        // ConcurrentModificationException.
        synchronized (calls) {
            for (String c : calls) {
                if (c.startsWith(prefix)) {
                    found.add(c);
                }
            }
        }
        // Returns a new list, so later calls or a clear do not change what the caller holds. No
        // match gives an empty list.
        return found;
    }

    @Implementation protected void onOldPlayerReturn() { rec("onOldPlayerReturn"); }
    /**
     * The cast passes the String[] as one argument. Without it, Java would spread the array into
     * the varargs, recording each string as a separate argument and losing the brackets.
     */
    @Implementation protected void retShowAgreement(String[] globalags) { rec("retShowAgreement", (Object) globalags); }
    @Implementation protected void retNotShowAgreement() { rec("retNotShowAgreement"); }
    @Implementation protected void showRequestPermissionDialog(String title, String message, String PositiveText, String NegativeText) { rec("showRequestPermissionDialog", title, message, PositiveText, NegativeText); }
    @Implementation protected void retAgreementUrl(String[] globalags) { rec("retAgreementUrl", (Object) globalags); }
    @Implementation protected void showGotoSettingDialog(String title, String message, String PositiveText, String NegativeText) { rec("showGotoSettingDialog", title, message, PositiveText, NegativeText); }
    @Implementation protected void onWeGamerBtnShow(boolean bShow) { rec("onWeGamerBtnShow", bShow); }
    @Implementation protected void onWeGamerBtnUnRead(boolean bShow) { rec("onWeGamerBtnUnRead", bShow); }
    @Implementation protected void retGameConfig(String strConfig, long id, String iggid) { rec("retGameConfig", strConfig, id, iggid); }
    @Implementation protected void retTranslate(long id, String strContent, boolean success) { rec("retTranslate", id, strContent, success); }
    @Implementation protected void retProductList(String ret) { rec("retProductList", ret); }
    @Implementation protected void retBuyProduct(int ret, long productID) { rec("retBuyProduct", ret, productID); }
    /**
     * Here the array is one of three arguments, so no cast is needed, and rec still formats it
     * with Arrays.toString.
     */
    @Implementation protected void retAccountInfo(int retCount, String strInfo, String[] userArrays) { rec("retAccountInfo", retCount, strInfo, userArrays); }
    @Implementation protected void PermissionsRet(int state) { rec("PermissionsRet", state); }
    @Implementation protected void RetAchievementErr(int errCode) { rec("RetAchievementErr", errCode); }
    @Implementation protected void requestSSOTokenCallback(String userKey, String accountID) { rec("requestSSOTokenCallback", userKey, accountID); }
    @Implementation protected void requestItemsByWeb() { rec("requestItemsByWeb"); }
    @Implementation protected void retSwitchResult(int status, int index, String errorCode) { rec("retSwitchResult", status, index, errorCode); }
    @Implementation protected void onMailLoginResult(int result, String info) { rec("onMailLoginResult", result, info); }
    @Implementation protected void onMailBindState(int result, String info) { rec("onMailBindState", result, info); }
    @Implementation protected void retLoginError(int errorCode, int step, String info) { rec("retLoginError", errorCode, step, info); }
    @Implementation protected void retMailVerifyCodeCD(int nTime, String info, boolean resend) { rec("retMailVerifyCodeCD", nTime, info, resend); }
    @Implementation protected void onMailVerificationRet(int result) { rec("onMailVerificationRet", result); }
    @Implementation protected void retLoginAccontSuccess(String igg_id, String igg_key, boolean newPlayer, int reg_clause, String login_poi) { rec("retLoginAccontSuccess", igg_id, igg_key, newPlayer, reg_clause, login_poi); }
    @Implementation protected void onFacebookAppshareCallback(int code) { rec("onFacebookAppshareCallback", code); }
    @Implementation protected void onMoreAppShareCallback(int code) { rec("onMoreAppShareCallback", code); }
    @Implementation protected void onFetchToken(String token) { rec("onFetchToken", token); }
    @Implementation protected void retPostNotificationsPermission(int permission) { rec("retPostNotificationsPermission", permission); }
    @Implementation protected void retScheduleExactAlarmsPermission(int api, int permission) { rec("retScheduleExactAlarmsPermission", api, permission); }
    @Implementation protected void drariZoInitFinishCallBack() { rec("drariZoInitFinishCallBack"); }
}
