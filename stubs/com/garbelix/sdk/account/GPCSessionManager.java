// Stand-in for the GPC SDK's session manager: the SDK is not available here; keeps the current session in memory.
package com.garbelix.sdk.account;

import com.garbelix.sdk.GPCSDKConstant;

public class GPCSessionManager {
    private static final GPCSessionManager INSTANCE = new GPCSessionManager();
    private GPCSession current;

    public static GPCSessionManager sharedInstance() {
        return INSTANCE;
    }

    public GPCSession currentSession() {
        return current;
    }

    /**
     * A session (not made current) for the user bound to (type, gamerId), created if there is none;
     * hasBind is the given flag. The game id and the last three arguments are not used by this stand-in.
     */
    public GPCSession quickCreate(GPCSDKConstant.GPCLoginType type, String gameId, String gamerId, boolean hasBind,
                                  String s1, String s2, String s3) {
        String userId = GPCAccountServer.findUser(type, gamerId);
        boolean created = userId == null;
        if (created) {
            userId = GPCAccountServer.createUser(type, gamerId);
        }
        return new GPCSession(userId, type, hasBind, gamerId, created);
    }

    /** The current session becomes invalid and there is no current session any more. */
    public void invalidateCurrentSession() {
        if (current != null) {
            current.invalidate();
            current = null;
        }
    }

    void makeCurrent(GPCSession session) {
        if (current != null) {
            current.invalidate();
        }
        current = session;
    }
}
