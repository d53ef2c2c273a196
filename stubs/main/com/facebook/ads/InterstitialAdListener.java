package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK: also told when the interstitial shows.
 */
public interface InterstitialAdListener extends AdListener
{
    void onInterstitialDisplayed(Ad ad);
}
