// Stand-in for the Play Games SDK's AchievementsClient: the SDK is not available here; records
// unlocked achievement ids in the app's SharedPreferences and builds the achievements page intent.
package com.google.android.gms.games;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Unlock only saves ids in the app's SharedPreferences, signed in or not, unlike the Play Games
 * SDK, which reports unlocks to Play Games services.
 */
public class AchievementsClient {
    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    private final Context context;

    AchievementsClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void unlock(String achievementId) {
        Set<String> ids = new HashSet<>(unlocked());
        ids.add(achievementId);
        GamesSignInClient.prefs(context).edit().putStringSet("unlocked", ids).apply();
        Log.i("PlayGames", "unlock " + achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        String account = GamesSignInClient.signedInAccount(context);
        if (account == null) {
            return Task.forException(new IllegalStateException("not signed in to Play Games"));
        }
        return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putExtra("account", account)
                .putStringArrayListExtra("unlocked", new ArrayList<>(unlocked())));
    }

    private Set<String> unlocked() {
        return GamesSignInClient.prefs(context).getStringSet("unlocked", new HashSet<>());
    }
}
