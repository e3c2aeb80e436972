// Stand-in for the Play Games SDK's GamesSignInClient: the SDK is not available here; signs in with
// the device's first Google account and keeps that account in the app's SharedPreferences.
package com.google.android.gms.games;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GamesSignInClient {
    private final Context context;

    GamesSignInClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<AuthenticationResult> isAuthenticated() {
        return Task.forResult(new AuthenticationResult(signedInAccount(context) != null));
    }

    public Task<AuthenticationResult> signIn() {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        if (accounts.length == 0) {
            Log.i("PlayGames", "sign-in refused: no Google account on the device");
            return Task.forResult(new AuthenticationResult(false));
        }
        prefs(context).edit().putString("account", accounts[0].name).apply();
        Log.i("PlayGames", "signed in as " + accounts[0].name);
        return Task.forResult(new AuthenticationResult(true));
    }

    static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("play_games", Context.MODE_PRIVATE);
    }

    /** The signed-in account's name while that account is still on the device, else null. */
    static String signedInAccount(Context context) {
        String name = prefs(context).getString("account", null);
        for (Account a : AccountManager.get(context).getAccountsByType("com.google")) {
            if (a.name.equals(name)) {
                return name;
            }
        }
        return null;
    }
}
