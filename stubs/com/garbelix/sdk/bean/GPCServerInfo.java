// Stand-in for the GPC SDK's server bean: the SDK is not available here; the game's current server.
package com.garbelix.sdk.bean;

public class GPCServerInfo {
    private int serverId;

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public int getServerId() {
        return serverId;
    }
}
