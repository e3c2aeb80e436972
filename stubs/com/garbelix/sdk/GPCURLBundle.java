// Stand-in for the GPC SDK's URL bundle: the SDK's service pages are not available here; builds the page
// URLs on an example host from the game id and the game delegate's character and server.
package com.garbelix.sdk;

import android.net.Uri;

import com.garbelix.sdk.bean.GPCCharacter;
import com.garbelix.sdk.bean.GPCServerInfo;
import com.garbelix.sdk.error.GPCException;

public class GPCURLBundle {
    private static final String HOST = "https://service.example.com/";

    public void livechatURL(GPCURLBundleListener listener) {
        listener.onComplete(GPCException.noneException(), build("livechat"));
    }

    public void paymentLivechatURL(GPCURLBundleListener listener) {
        listener.onComplete(GPCException.noneException(), build("livechat/payment"));
    }

    public void forumURL(GPCURLBundleListener listener) {
        listener.onComplete(GPCException.noneException(), build("forum"));
    }

    public void serviceURL(GPCURLBundleListener listener) {
        listener.onComplete(GPCException.noneException(), build("service"));
    }

    private String build(String path) {
        Kungfu kungfu = GPCSDK.kungfu();
        GPCConfigurationProvider provider = kungfu.getConfigurationProvider();
        GPCGameDelegate delegate = provider == null ? null : provider.getGameDelegate();
        GPCCharacter character = delegate == null ? null : delegate.getCharacter();
        GPCServerInfo server = delegate == null ? null : delegate.getServerInfo();
        return HOST + path + "?game_id=" + Uri.encode(kungfu.getGameId())
                + "&char_id=" + (character == null ? "" : Uri.encode(character.getCharId()))
                + "&server_id=" + (server == null ? "" : server.getServerId());
    }

    public interface GPCURLBundleListener {
        void onComplete(GPCException e, String s);
    }
}
