/*
 * Unlike Play Games, which keeps this on Google's servers, all state is static and in memory,
 * keyed by the client's account name, and lost when the process ends.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.stats.Stats;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Google Play Games (sign-in is not rebuilt): the device's account, a failure a run
 * can force, and each player's unlocked achievements, incremented steps and submitted scores.
 */
public class Games
{
    public static final String TAG = "PlayGames";
    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final AchievementsApi Achievements = new AchievementsApi();
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();
    public static final Stats Stats = new Stats();

    public static String deviceAccount;
    public static int failure;
    /** Per player: achievement id to steps, -1 once unlocked. */
    public static final Map<String, Map<String, Integer>> achievements = new HashMap<>();
    /** Per player: leaderboard id to best score. */
    public static final Map<String, Map<String, Long>> scores = new HashMap<>();

    /**
     * The user picks an account on the device.
     */
    public static void pickAccount(String account)
    {
        deviceAccount = account;
    }

    public static void failWith(int code)
    {
        failure = code;
    }

    public static void signOut(GoogleApiClient client)
    {
        Log.i(TAG, "signed out " + client.account);
    }

    public static String getCurrentAccountName(GoogleApiClient client)
    {
        return client.account;
    }

    private static <V> Map<String, V> player(Map<String, Map<String, V>> table, GoogleApiClient client)
    {
        return table.computeIfAbsent(client.account, account -> new HashMap<>());
    }

    public static class AchievementsApi
    {
        public void unlock(GoogleApiClient client, String id)
        {
            player(achievements, client).put(id, -1);
            Log.i(TAG, client.account + " unlocked " + id);
        }

        public void increment(GoogleApiClient client, String id, int steps)
        {
            Map<String, Integer> done = player(achievements, client);
            // Steps pile up without limit here, whereas Play Games caps them at the achievement's
            // total and unlocks it there.
            if (done.getOrDefault(id, 0) >= 0)
                done.put(id, done.getOrDefault(id, 0) + steps);
            Log.i(TAG, client.account + " incremented " + id + " by " + steps + ": " + done.get(id));
        }

        public Intent getAchievementsIntent(GoogleApiClient client)
        {
            return new Intent("com.google.android.gms.games.SHOW_ACHIEVEMENTS");
        }
    }

    public static class LeaderboardsApi
    {
        public void submitScore(GoogleApiClient client, String id, long score)
        {
            player(scores, client).merge(id, score, Math::max);
            Log.i(TAG, client.account + " submitted " + score + " to " + id);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client)
        {
            return new Intent("com.google.android.gms.games.SHOW_LEADERBOARDS");
        }
    }
}
