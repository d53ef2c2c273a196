package com.lorritix.ads.nativeads;

/**
 * The core's callback for a loaded Google native ad, implemented in native code. It is called on
 * the GL thread.
 */
public class GoogleNativeAdsNativeInterface
{
    public static native void nativeOnNativeAdLoaded(
            final String headline,
            final String description,
            final String icon,
            final String photo,
            final String callToAction,
            final String store,
            final String placementId,
            final String adId,
            final String advertiser,
            final String rating);
}
