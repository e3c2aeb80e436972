// Stand-in for the GPC SDK's configuration provider: the SDK is not available here; gives the SDK its
// application and the game's delegate (character and server).
package com.garbelix.sdk;

import android.app.Activity;
import android.app.Application;

public class GPCConfigurationProvider {
    private final Application application;
    private GPCGameDelegate gameDelegate;

    public GPCConfigurationProvider(Application application, Activity activity, String gameId, GPCGameDelegate delegate) {
        this.application = application;
        this.gameDelegate = delegate;
    }

    public void setGameDelegate(GPCGameDelegate delegate) {
        gameDelegate = delegate;
    }

    public void setChinaMainland(boolean chinaMainland) {
    }

    Application getApplication() {
        return application;
    }

    GPCGameDelegate getGameDelegate() {
        return gameDelegate;
    }
}
