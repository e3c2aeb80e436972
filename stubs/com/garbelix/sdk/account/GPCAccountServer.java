// Stand-in for the GPC SDK's account server: the SDK's servers are not available here; keeps users and their
// bindings (type, key) in memory, logs users in (the device remembers its last login in its preferences),
// and runs the passport's browser sign-in for a result.
package com.garbelix.sdk.account;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.text.TextUtils;

import com.garbelix.sdk.GPCSDK;
import com.garbelix.sdk.GPCSDKConstant.GPCLoginType;
import com.garbelix.sdk.accountmanagementguideline.valueobject.GPCUserBindingProfile;
import com.garbelix.sdk.error.GPCException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class GPCAccountServer {
    /** Error codes; each error's underlying exception carries the server's reason (910 = no valid session). */
    public static final String NO_SESSION = "110100";
    public static final String CREDENTIAL_TAKEN = "110201";
    public static final String NOT_BOUND = "110202";
    public static final String ALREADY_BOUND = "110203";
    public static final String PASSPORT_CANCELLED = "114103";
    public static final String PASSPORT_FAILED = "114104";
    /** The passport sign-in's request code, and the result extra naming the signed-in passport account. */
    public static final int PASSPORT_REQUEST_CODE = 0x4711;
    public static final String PASSPORT_EXTRA = "passport";
    /** The device's preferences file (its UDID and last login). */
    public static final String DEVICE_PREFS = "gpc_sdk";
    static final String PASSPORT_SIGN_IN_URL = "https://passport.example.com/signin";

    private static final Map<String, List<GPCUserBindingProfile>> USERS = new LinkedHashMap<>();
    private static long lastUserId = 1000000;
    private static PassportDone pendingPassport;

    private GPCAccountServer() {
    }

    public static GPCException error(String code) {
        String reason = switch (code) {
            case NO_SESSION -> "910";
            case CREDENTIAL_TAKEN -> "920";
            case NOT_BOUND -> "921";
            case ALREADY_BOUND -> "922";
            default -> "930";
        };
        return GPCException.exception(code, GPCException.exception(reason));
    }

    /** The id of the user the credential is bound to, or null. */
    public static String findUser(GPCLoginType type, String key) {
        String typeName = GPCLoginType.getLoginTypeValue(type);
        for (Map.Entry<String, List<GPCUserBindingProfile>> user : USERS.entrySet()) {
            for (GPCUserBindingProfile binding : user.getValue()) {
                if (binding.getType().equals(typeName) && Objects.equals(binding.getKey(), key)) {
                    return user.getKey();
                }
            }
        }
        return null;
    }

    public static List<GPCUserBindingProfile> bindings(String userId) {
        List<GPCUserBindingProfile> list = USERS.get(userId);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** A new user bound to the credential; the key is also the binding's display name. */
    static String createUser(GPCLoginType type, String key) {
        String userId = String.valueOf(++lastUserId);
        USERS.put(userId, new ArrayList<>());
        USERS.get(userId).add(new GPCUserBindingProfile(GPCLoginType.getLoginTypeValue(type), key, key));
        return userId;
    }

    private static boolean hasBind(String userId) {
        for (GPCUserBindingProfile binding : bindings(userId)) {
            if (GPCLoginType.getInstanceFromTypeName(binding.getType()) != GPCLoginType.GUEST) {
                return true;
            }
        }
        return false;
    }

    private static GPCSession login(String userId, GPCLoginType type, String key, boolean created) {
        GPCSession session = new GPCSession(userId, type, hasBind(userId), type == GPCLoginType.GUEST ? "" : key, created);
        GPCSessionManager.sharedInstance().makeCurrent(session);
        SharedPreferences device = device();
        if (device != null) {
            device.edit().putString("last_user", userId).putString("last_type", GPCLoginType.getLoginTypeValue(type))
                    .putString("last_key", key).apply();
        }
        return session;
    }

    private static SharedPreferences device() {
        Application app = GPCSDK.kungfu().getApplication();
        return app == null ? null : app.getSharedPreferences(DEVICE_PREFS, Context.MODE_PRIVATE);
    }

    /** Logs in again the device's last login, or else the device's guest user (created on first use). */
    public static GPCSession quickLogin(String udid) {
        SharedPreferences device = device();
        String lastUser = device == null ? null : device.getString("last_user", null);
        if (lastUser != null && USERS.containsKey(lastUser)) {
            return login(lastUser, GPCLoginType.getInstanceFromTypeName(device.getString("last_type", null)),
                    device.getString("last_key", null), false);
        }
        String userId = findUser(GPCLoginType.GUEST, udid);
        if (userId != null) {
            return login(userId, GPCLoginType.GUEST, udid, false);
        }
        return login(createUser(GPCLoginType.GUEST, udid), GPCLoginType.GUEST, udid, true);
    }

    /** Creates a user bound to the credential and logs it in; fails if the credential is bound already. */
    public static void createAndLogin(GPCLoginType type, String key, SessionDone done) {
        if (findUser(type, key) != null) {
            done.onComplete(error(ALREADY_BOUND), null);
            return;
        }
        done.onComplete(GPCException.noneException(), login(createUser(type, key), type, key, true));
    }

    /** Logs in the user the credential is bound to; fails if it is bound to nobody. */
    public static void login(GPCLoginType type, String key, SessionDone done) {
        String userId = findUser(type, key);
        if (userId == null) {
            done.onComplete(error(NOT_BOUND), null);
            return;
        }
        done.onComplete(GPCException.noneException(), login(userId, type, key, false));
    }

    /** Binds the credential to the current user; fails with the owner's id as extended code if another user has it. */
    public static void bind(GPCLoginType type, String key, BindDone done) {
        GPCSession session = GPCSessionManager.sharedInstance().currentSession();
        if (session == null) {
            done.onComplete(error(NO_SESSION), "");
            return;
        }
        String owner = findUser(type, key);
        if (owner != null && !owner.equals(session.getUserId())) {
            done.onComplete(error(CREDENTIAL_TAKEN), owner);
            return;
        }
        if (owner == null) {
            USERS.get(session.getUserId()).add(new GPCUserBindingProfile(GPCLoginType.getLoginTypeValue(type), key, key));
            session.setHasBind(hasBind(session.getUserId()));
        }
        done.onComplete(GPCException.noneException(), "");
    }

    /** Opens the passport sign-in page in the browser; the result comes back through onActivityResult. */
    public static void signInPassport(Activity activity, PassportDone done) {
        pendingPassport = done;
        Uri uri = Uri.parse(PASSPORT_SIGN_IN_URL + "?game_id=" + Uri.encode(GPCSDK.kungfu().getGameId()));
        activity.startActivityForResult(new Intent(Intent.ACTION_VIEW, uri), PASSPORT_REQUEST_CODE);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != PASSPORT_REQUEST_CODE || pendingPassport == null) {
            return;
        }
        PassportDone done = pendingPassport;
        pendingPassport = null;
        String passport = data == null ? null : data.getStringExtra(PASSPORT_EXTRA);
        if (resultCode != Activity.RESULT_OK) {
            done.onComplete(GPCException.exception(PASSPORT_CANCELLED, GPCException.exception(String.valueOf(resultCode))), null);
        } else if (TextUtils.isEmpty(passport)) {
            done.onComplete(error(PASSPORT_FAILED), null);
        } else {
            done.onComplete(GPCException.noneException(), passport);
        }
    }

    public interface SessionDone {
        void onComplete(GPCException e, GPCSession session);
    }

    public interface BindDone {
        void onComplete(GPCException e, String extendedCode);
    }

    public interface PassportDone {
        void onComplete(GPCException e, String passport);
    }
}
