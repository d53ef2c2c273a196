package com.google.android.gms.common;

import android.content.Context;

/**
 * Stand-in for Google Play services: whether they can be used, available unless a run says
 * otherwise.
 */
public class GoogleApiAvailability
{
    private static final GoogleApiAvailability instance = new GoogleApiAvailability();
    private static int availability = ConnectionResult.SUCCESS;

    public static GoogleApiAvailability getInstance()
    {
        return instance;
    }

    public static void setAvailability(int code)
    {
        availability = code;
    }

    /**
     * The availability code for the context.
     */
    public int isGooglePlayServicesAvailable(Context context)
    {
        return availability;
    }
}
