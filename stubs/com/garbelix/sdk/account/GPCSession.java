// Stand-in for the GPC SDK's session: the SDK is not available here; a login of one user by one login
// type, with its access key, valid until replaced, invalidated or its server-side lifetime runs out.
package com.garbelix.sdk.account;

import android.os.SystemClock;
import android.util.Base64;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.error.GPCException;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class GPCSession {
    private final String userId;
    private final GPCSDKConstant.GPCLoginType loginType;
    private final String accessKey = UUID.randomUUID().toString().replace("-", "");
    private boolean hasBind;
    private final String thirdPlatformId;
    private final boolean newlyCreated;
    private boolean valid = true;
    /** The server ends a session this long after the login. */
    static final long LIFETIME_MS = 24L * 60 * 60 * 1000;
    private final long expiresAt = SystemClock.elapsedRealtime() + LIFETIME_MS;

    GPCSession(String userId, GPCSDKConstant.GPCLoginType loginType, boolean hasBind, String thirdPlatformId,
               boolean newlyCreated) {
        this.userId = userId;
        this.loginType = loginType;
        this.hasBind = hasBind;
        this.thirdPlatformId = thirdPlatformId;
        this.newlyCreated = newlyCreated;
    }

    public String getUserId() {
        return userId;
    }

    public GPCSDKConstant.GPCLoginType getLoginType() {
        return loginType;
    }

    public boolean isAccountNewlyCreated() {
        return newlyCreated;
    }

    public boolean isValid() {
        return valid && SystemClock.elapsedRealtime() < expiresAt;
    }

    public String getAccesskey() {
        return accessKey;
    }

    /** True when the user has a binding other than a guest one. */
    public boolean isHasBind() {
        return hasBind;
    }

    /** The key of the third-party credential the user logged in with ("" for a guest login). */
    public String getThirdPlatformId() {
        return thirdPlatformId;
    }

    /** A new one-time token for the web pages of the given type; an error and "" for an invalid session. */
    public void requestSSOTokenForWeb(String type, GPCRequestSSOTokenForWebListener listener) {
        if (!isValid()) {
            listener.onComplete(GPCAccountServer.error(GPCAccountServer.NO_SESSION), "");
            return;
        }
        String raw = userId + ":" + type + ":" + UUID.randomUUID();
        listener.onComplete(GPCException.noneException(), Base64.encodeToString(raw.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING));
    }

    void setHasBind(boolean hasBind) {
        this.hasBind = hasBind;
    }

    void invalidate() {
        valid = false;
    }

    public interface GPCRequestSSOTokenForWebListener {
        void onComplete(GPCException e, String token);
    }
}
