package com.lorritix.ads.interstitials;

public class InterstitialAdsNativeInterface
{
    /**
     * Implemented in native code: the interstitial placement id for a tag, or "" when it has none.
     */
    public static native String nativeGetInterstitialPlacementIdForTag(String tag);
}
