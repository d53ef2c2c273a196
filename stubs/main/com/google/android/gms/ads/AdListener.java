package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK: told on the UI thread when an ad loads, fails or opens.
 */
public abstract class AdListener
{
    public void onAdLoaded()
    {
    }

    public void onAdFailedToLoad(int errorCode)
    {
    }

    public void onAdOpened()
    {
    }
}
