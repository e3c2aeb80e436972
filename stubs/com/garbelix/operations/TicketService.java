// Stand-in for the operations SDK's ticket service (a type the app never names): the SDK is not available
// here; opens the closing-account page for the proxy's user and game, in the game's language when one is set.
package com.garbelix.operations;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.garbelix.operations.compact.OperationsCompatProxy;

public class TicketService {
    private final OperationsSDK sdk;

    TicketService(OperationsSDK sdk) {
        this.sdk = sdk;
    }

    public void showClosingAccount(Activity activity) {
        OperationsCompatProxy proxy = sdk.getProxy();
        if (proxy == null) {
            Log.w("OperationsSDK", "showClosingAccount: no proxy set");
            return;
        }
        Uri.Builder uri = Uri.parse("https://account.example.com/close").buildUpon()
                .appendQueryParameter("user", proxy.getUserId())
                .appendQueryParameter("game", proxy.getGameId());
        String language = sdk.getI18N().languageOf(proxy.getGameId());
        if (language != null) {
            uri.appendQueryParameter("lang", language);
        }
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri.build()));
    }
}
