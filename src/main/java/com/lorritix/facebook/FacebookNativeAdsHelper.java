/*
 * Manages Facebook native ads for the game. Load, view and clear requests are posted to the UI
 * thread as runnables. When a load completes, onNativeAdLoaded stores the ad under a new
 * counter-based id and passes its text fields and that id to the GL thread. Runnables later look
 * the ad up again through getAd using that id.
 */
package com.lorritix.facebook;

import android.widget.RelativeLayout;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAd;
import com.lorritix.ads.FacebookAdsHelper;
import com.lorritix.helpers.BaseHelper;

import lib.game.facebook.FacebookAddAdViewRunnable;
import lib.game.facebook.FacebookClearAdViewRunnable;
import lib.game.facebook.FacebookClearNativeAdRunnable;
import lib.game.facebook.FacebookCreateAdViewRunnable;
import lib.game.facebook.FacebookLoadNativeAdRunnable;
import lib.game.facebook.FacebookNativeAdLoadedRunnable;
import lib.game.facebook.FacebookRemoveAdViewRunnable;

import java.util.HashMap;

public class FacebookNativeAdsHelper extends BaseHelper
{
    /**
     * Set both by getInstance and by the constructor, so it refers to the last helper created.
     */
    public static FacebookNativeAdsHelper instance;

    public RelativeLayout adContainer;

    /**
     * Maps the decimal string of a counter value to its loaded ad.
     */
    public HashMap<String, NativeAd> ads;
    /**
     * Static, so ids stay unique across instances; nothing in this class resets it.
     */
    public static int adCounter;

    public String adId;

    public static FacebookNativeAdsHelper getInstance()
    {
        if (instance == null)
        {
            instance = new FacebookNativeAdsHelper();
        }

        return instance;
    }

    public FacebookNativeAdsHelper()
    {
        instance = this;
        ads = new HashMap<>();
    }

    @Override
    public void init()
    {
        // Without an activity, initialization is skipped silently.
        if (activity != null)
            FacebookAdsHelper.initAds(activity);
    }

    public void loadNativeAd(final String placementId)
    {
        runOnUiThread(new FacebookLoadNativeAdRunnable(this, placementId));
    }

    public void addAdView()
    {
        runOnUiThread(new FacebookAddAdViewRunnable(this));
    }

    public void clearAdView()
    {
        runOnUiThread(new FacebookClearAdViewRunnable(this));
    }

    public void removeAdView()
    {
        runOnUiThread(new FacebookRemoveAdViewRunnable(this));
    }

    public void onNativeAdLoaded(Ad ad, String placementId) {
        // The cast throws ClassCastException if the callback delivers an ad that is not a
        // NativeAd.
        final NativeAd nativeAd = (NativeAd) ad;
        // These values are passed on as returned, with no empty-string fallback, so they may reach
        // the GL thread as null.
        String adTitle = nativeAd.getAdHeadline();
        String adBody = nativeAd.getAdBodyText();
        String adButton = nativeAd.getAdCallToAction();
        String adSocialContext = nativeAd.getAdSocialContext();

        // Incremented first, so the first ad is stored under "1" and that same string is sent as
        // its id.
        adCounter++;
        ads.put(Integer.toString(adCounter), nativeAd);

        String currentAdCounter =Integer.toString(adCounter);
        // Delivered on the GL thread; every other operation in this class runs on the UI thread.
        runOnGLThread(new FacebookNativeAdLoadedRunnable(this, adTitle, adBody, adButton, adSocialContext, placementId, currentAdCounter));
    }

    /**
     * Returns null for an unknown or removed id.
     */
    public NativeAd getAd(String adId)
    {
        return ads.get(adId);
    }

    public void clearNativeAd(String adId) {
        // Removal is deferred to the UI thread, so the ad may still be in the map right after this
        // returns.
        runOnUiThread(new FacebookClearNativeAdRunnable(this, adId));
    }

    public void createAdView(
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
            final float secondScale
    ) {
        // All geometry and colour values are handed to one runnable that builds the view on the UI
        // thread.
        runOnUiThread(new FacebookCreateAdViewRunnable(this, adId, rectX, rectY, width, height, anchorX, anchorY, rectWidth, rectHeight, a, secondR, secondG, secondB, secondA, edgeWidth, scale, secondScale, g, b, roundness, r, portrait));
    }
}
