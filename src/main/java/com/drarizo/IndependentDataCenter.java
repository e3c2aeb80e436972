/*
 * Lazily created single holder of the current GPCSession. init makes a Google Play session through
 * GPCSessionManager only when none is held, the setter can replace it directly, and onDestory
 * clears it so a later init builds a new one.
 */
package com.drarizo;

import com.garbelix.sdk.GPCSDKConstant;
import com.garbelix.sdk.account.GPCSession;
import com.garbelix.sdk.account.GPCSessionManager;

/**
 * 资料容器
 */
public class IndependentDataCenter {
    private static IndependentDataCenter sInstance;
    private GPCSession currentSession;

    /**
     * Synchronized so that two threads making the first call cannot each create a separate
     * instance.
     */
    public static synchronized IndependentDataCenter getInstance() {
        if (sInstance == null) {
            sInstance = new IndependentDataCenter();
        }
        return sInstance;
    }


    public GPCSession getCurrentSession() {
        return currentSession;
    }

    public void setCurrentSession(GPCSession mCurrentSession) {
        this.currentSession = mCurrentSession;
    }


    public void init(String gameId, String gamerId) {
        // This guard means repeated init calls keep the first session, even with other ids, until
        // onDestory or setCurrentSession replaces it.
        if (currentSession == null) {
            currentSession = GPCSessionManager.sharedInstance()
                    .quickCreate(GPCSDKConstant.GPCLoginType.GOOGLE_PLAY, gameId, gamerId,
                            true, "1", "", "");
        }
    }


    public void onDestory() {
        currentSession = null;
    }
}
