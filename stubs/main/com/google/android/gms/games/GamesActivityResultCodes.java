package com.google.android.gms.games;

/**
 * Stand-in for Google Play services: a result of the Play Games screens.
 */
public class GamesActivityResultCodes
{
    public static final int RESULT_RECONNECT_REQUIRED = 10001;
}
