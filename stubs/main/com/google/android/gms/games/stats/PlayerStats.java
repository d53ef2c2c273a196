/*
 * Public fields, zero until set, replace stats Play services computes.
 */
package com.google.android.gms.games.stats;

/**
 * Stand-in for Google Play services: a player's stats.
 */
public class PlayerStats
{
    public float sessionLengthAverage, churnProbability, sessionPercentile, spendPercentile, spendProbability;
    public int daysSinceLastPlayed, purchases, sessions;

    public float getAverageSessionLength() { return sessionLengthAverage; }

    public float getChurnProbability() { return churnProbability; }

    public int getDaysSinceLastPlayed() { return daysSinceLastPlayed; }

    public int getNumberOfPurchases() { return purchases; }

    public int getNumberOfSessions() { return sessions; }

    public float getSessionPercentile() { return sessionPercentile; }

    public float getSpendPercentile() { return spendPercentile; }

    public float getSpendProbability() { return spendProbability; }
}
