/*
 * The callback runs at once, always succeeding, and forceReload is ignored, unlike Play services'
 * asynchronous load.
 */
package com.google.android.gms.games.stats;

import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;

/**
 * Stand-in for Google Play services' stats API: it answers success with the stats it holds.
 */
public class Stats
{
    public final PlayerStats stats = new PlayerStats();

    public Pending loadPlayerStats(GoogleApiClient client, boolean forceReload)
    {
        return new Pending();
    }

    public class Pending
    {
        public void setResultCallback(ResultCallback<LoadPlayerStatsResult> callback)
        {
            Log.i(Games.TAG, "player stats loaded");
            callback.onResult(new LoadPlayerStatsResult());
        }
    }

    public class LoadPlayerStatsResult
    {
        public Status getStatus()
        {
            return new Status(true);
        }

        public PlayerStats getPlayerStats()
        {
            return stats;
        }
    }
}
