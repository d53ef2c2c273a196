package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK: told on the UI thread when an ad loads or fails.
 */
public interface AdListener
{
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);
}
