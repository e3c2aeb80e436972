// Stand-in for the GPC SDK's entry point: the SDK is not available here; holds the one Kungfu and its game id.
package com.garbelix.sdk;

public class GPCSDK {
    private static final Kungfu KUNGFU = new Kungfu();

    public static Kungfu kungfu() {
        return KUNGFU;
    }

    public static void reset(String gameId) {
        KUNGFU.setGameId(gameId);
    }
}
