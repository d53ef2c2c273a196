package com.google.android.gms.games.stats;

/**
 * Stand-in for Google Play services: a player's stats, in the order the getters b() to i() give
 * them.
 */
public class PlayerStats
{
    public float sessionLengthAverage, churnProbability, sessionPercentile, spendPercentile, spendProbability;
    public int daysSinceLastPlayed, purchases, sessions;

    public float b() { return sessionLengthAverage; }

    public float c() { return churnProbability; }

    public int d() { return daysSinceLastPlayed; }

    public int e() { return purchases; }

    public int f() { return sessions; }

    public float g() { return sessionPercentile; }

    public float h() { return spendPercentile; }

    public float i() { return spendProbability; }
}
