/*
 * Bridges Google unified native ads and the game. Loading, view creation, clearing and removal are
 * each posted to the UI thread as runnables. When an ad arrives, onAppInstallAdLoaded stores it
 * under a new numeric id and flattens its fields into strings. It then passes those strings and
 * the id to the GL thread, so the game can later refer to that ad by id. The ads map and the
 * static counter are the state shared between these steps.
 */
package com.lorritix.ads.nativeads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.lorritix.ads.GoogleAdsHelper;
import com.lorritix.helpers.BaseHelper;
import com.lorritix.utils.Console;

import lib.game.ads.nativeads.GoogleAddAdViewRunnable;
import lib.game.ads.nativeads.GoogleClearAdViewRunnable;
import lib.game.ads.nativeads.GoogleClearNativeAdRunnable;
import lib.game.ads.nativeads.GoogleCreateAdViewRunnable;
import lib.game.ads.nativeads.GoogleLoadNativeAdRunnable;
import lib.game.ads.nativeads.GoogleNativeAdLoadedRunnable;
import lib.game.ads.nativeads.GoogleRemoveAdViewRunnable;

import java.util.HashMap;

public class GoogleNativeAdHelper extends BaseHelper
{
    /**
     * Also overwritten by the constructor, so it always holds the most recently constructed
     * helper.
     */
    public static GoogleNativeAdHelper instance;

    public UnifiedNativeAdView adView;

    /**
     * Maps the decimal string of a counter value to the ad it was stored with; getAd reads from
     * it.
     */
    public HashMap<String, UnifiedNativeAd> ads;
    /**
     * Static, so ids keep increasing across helper instances; nothing here resets it.
     */
    public static int adCounter;

    public String adId;

    /**
     * Lazily creates the helper on first use; this check-then-create is not synchronized.
     */
    public static GoogleNativeAdHelper getInstance()
    {
        if (instance == null)
        {
            instance = new GoogleNativeAdHelper();
        }

        return instance;
    }

    public GoogleNativeAdHelper()
    {
        instance = this;
        ads = new HashMap<>();
    }

    @Override
    public void init()
    {
        GoogleAdsHelper.initAds();
    }

    @Override
    public void onDestroy()
    {
    }

    /**
     * The actual load runs later on the UI thread, so this returns before any ad arrives.
     */
    public void loadNativeAd(final String placementId)
    {
        runOnUiThread(new GoogleLoadNativeAdRunnable(this, placementId));
    }

    public void addAdView()
    {
        runOnUiThread(new GoogleAddAdViewRunnable(this));
    }

    public void clearAdView()
    {
        runOnUiThread(new GoogleClearAdViewRunnable(this));
    }

    public void removeAdView()
    {
        runOnUiThread(new GoogleRemoveAdViewRunnable(this));
    }

    public void onAppInstallAdLoaded(final UnifiedNativeAd nativeAd, final String placementId) {
        Console.log("GoogleNativeAdHelper", "onAppInstallAdLoaded", Console.Level.DEBUG);

        // Missing text fields become empty strings, so the GL side never receives null for these
        // values.
        String headLine = nativeAd.getHeadline() != null ? nativeAd.getHeadline() : "";
        String description = nativeAd.getBody() != null ? nativeAd.getBody() : "";
        String icon = nativeAd.getIcon() != null && nativeAd.getIcon().getUri() != null ? nativeAd.getIcon().getUri().toString() : "";
        // Only the first image is used; an ad with no images sends an empty photo string.
        String photo = nativeAd.getImages().size() > 0 ? nativeAd.getImages().get(0).getUri().toString() : "";
        String callToAction = nativeAd.getCallToAction() != null ? nativeAd.getCallToAction() : "";

        // Incremented before storing, so the first ad gets id "1", the second "2", and the key
        // matches currentAdCounter below.
        adCounter++;
        ads.put(Integer.toString(adCounter), nativeAd);

        String currentAdCounter =Integer.toString(adCounter);
        // A missing rating is sent as "0" rather than an empty string.
        String rating = nativeAd.getStarRating() != null ? nativeAd.getStarRating().toString() : "0";
        String advertiser = nativeAd.getAdvertiser() != null ? nativeAd.getAdvertiser() : "";
        // Only the presence of a store name is passed on, as the text "true" or "false".
        String store = nativeAd.getStore() != null ? "true" : "false";
        // Built but never logged
        String videoInfo = "onAdLoaded: Has video " + nativeAd.getVideoController().hasVideoContent();
        // Results go to the GL thread, unlike the other operations, which go to the UI thread.
        runOnGLThread(new GoogleNativeAdLoadedRunnable(this, headLine, description, icon, photo, callToAction, store, placementId, currentAdCounter,advertiser, rating));
    }

    /**
     * Returns null for an id that was never stored or has been removed from the map.
     */
    public UnifiedNativeAd getAd(String adId)
    {
        return ads.get(adId);
    }

    public void clearNativeAd(String adId)
    {
        runOnUiThread(new GoogleClearNativeAdRunnable(this, adId));
    }

    /**
     * Parameters are collected here and handed to a runnable that builds the view on the UI
     * thread.
     */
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
            final float secondB
    )
    {
        runOnUiThread(new GoogleCreateAdViewRunnable(this, adId, rectX, rectY, width, height, anchorX, anchorY, rectWidth, rectHeight, g, roundness, r, b, a, secondR, secondG, secondB, portrait));
    }
}
