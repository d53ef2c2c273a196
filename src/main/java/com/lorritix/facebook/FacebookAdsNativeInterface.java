/*
 * Static entry points between native code and the Facebook native-ad helper. The two native
 * declarations are implemented in native code: one is called with a loaded ad's text fields and
 * id, the other returns a placement id. Each Java method forwards to the singleton helper, and the
 * helper posts the work to the UI thread.
 */
package com.lorritix.facebook;

import com.lorritix.ads.FacebookAdsHelper;
import com.lorritix.core.CriminalCase;

public class FacebookAdsNativeInterface
{
    /**
     * Receives the ad's text fields together with the placement id and the counter-based id used
     * to look the ad up later.
     */
    public static native void nativeOnNativeAdLoaded(
            final String headline,
            final String description,
            final String photo,
            final String icon,
            final String callToAction,
            final String socialContext,
            final String placementId,
            final String adId);

    /**
     * Returns a placement id for a carousel, source and tag combination.
     */
    public static native String nativeGetNativeAdsPlacementId(
            final String carousel,
            final String source,
            final String tag);

    public static void loadNativeAd(final String placementId)
    {
        // getInstance creates the helper if needed, so this never calls a method on null.
        FacebookNativeAdsHelper.getInstance().loadNativeAd(placementId);
    }

    public static void addAdView()
    {
        FacebookNativeAdsHelper.getInstance().addAdView();
    }

    public static void clearAdView()
    {
        FacebookNativeAdsHelper.getInstance().clearAdView();
    }

    public static void removeAdView()
    {
        FacebookNativeAdsHelper.getInstance().removeAdView();
    }

    public static void clearNativeAd(String adId)
    {
        FacebookNativeAdsHelper.getInstance().clearNativeAd(adId);
    }

    public static void createAdView(
            final String adId,
            final float width,
            final float height,
            final float rectX,
            final float rectY,
            final boolean portrait,

            final float anchorX,
            final float anchorY,
            final float rectWidth,
            final float rectHeight,
            final float roundness,
            final float r,
            final float g,
            final float b,
            final float a,
            final float secondR,
            final float secondG,
            final float secondB,
            final float secondA,
            final float edgeWidth,
            final float scale,
            final float secondScale)
    {
        // Arguments are forwarded in the same order the helper declares them.
        FacebookNativeAdsHelper.getInstance().createAdView(adId, width, height, rectX, rectY, portrait, anchorX, anchorY, rectWidth, rectHeight, roundness, r, g, b, a, secondR, secondG, secondB, secondA, edgeWidth, scale, secondScale);
    }

    public static void initAds()
    {
        // The activity is read from the helper; if none is set, ads are not initialized and the
        // call does nothing.
        final CriminalCase activity = FacebookNativeAdsHelper.getInstance().activity;
        if (activity != null)
            FacebookAdsHelper.initAds(activity);
    }
}
