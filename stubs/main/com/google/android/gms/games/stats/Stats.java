package com.google.android.gms.games.stats;

import android.util.Log;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.d;
import com.google.android.gms.common.api.i;
import com.google.android.gms.games.Games;

/**
 * Stand-in for Google Play services' stats API: it answers success with the stats it holds.
 */
public class b
{
    public final PlayerStats stats = new PlayerStats();

    public Pending a(d client, boolean forceReload)
    {
        return new Pending();
    }

    public class Pending
    {
        public void setResultCallback(i<a> callback)
        {
            Log.i(Games.TAG, "player stats loaded");
            callback.a(new a());
        }
    }

    /**
     * The stats result: b() its status, c() the stats.
     */
    public class a
    {
        public Status b()
        {
            return new Status(true);
        }

        public PlayerStats c()
        {
            return stats;
        }
    }
}
