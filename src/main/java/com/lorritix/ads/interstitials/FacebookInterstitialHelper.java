/*
 * Loads and shows Facebook interstitial ads, keeping one entry per placement id that the native
 * side resolves from a game tag. init must succeed first, and it needs an activity.
 * loadInterstitial then creates the ad, stores it in the entry and starts loading with a listener
 * that receives the entry. showInterstitial posts a runnable that receives that same entry to the
 * UI thread.
 */
package com.lorritix.ads.interstitials;

import com.facebook.ads.InterstitialAd;
import com.lorritix.ads.FacebookAdsHelper;
import com.lorritix.utils.Console;

import lib.game.ads.AdHelper;
import lib.game.ads.interstitials.FacebookInterstitialListener;
import lib.game.ads.interstitials.FacebookShowInterstitialRunnable;

import java.util.HashMap;
import java.util.Map;

public class FacebookInterstitialHelper extends AdHelper
{
    public static FacebookInterstitialHelper instance;

    /**
     * Per-placement state: the tag that created it, the current ad object and whether a load is in
     * flight.
     */
    public class AdEntry
    {
        public String tag = "";
        public InterstitialAd ad = null;
        public boolean loading = false;
    }

    /**
     * Keyed by placement id rather than tag, so two tags that resolve to the same id share one
     * entry that keeps the first tag.
     */
    public Map<String, AdEntry> entries = new HashMap<>();

    @Override
    public void init()
    {
        // Repeated calls do nothing once initialized; with no activity the flag stays false, so a
        // later call can retry.
        if (initialized.get())
            return;

        if (activity != null) {
            Console.log("FBInterstitialHelper", "init", Console.Level.DEBUG);
            FacebookAdsHelper.initAds(activity);

            initialized.set(true);
        }
    }

    @Override
    public void loadInterstitial(final String tag)
    {
        if (activity == null || !initialized.get()) {
            return;
        }

        String placementId = InterstitialAdsNativeInterface.nativeGetInterstitialPlacementIdForTag(tag);
        if (placementId.length() == 0)
            return;

        AdEntry entry = entries.get(placementId);

        if (entry != null) {
            if (entry.loading)
                return;

            InterstitialAd ad = entry.ad;
            if (ad != null) {
                // A loaded ad is kept for showing; any other ad is destroyed before a new one
                // replaces it.
                if (ad.isAdLoaded())
                    return;

                ad.destroy();
            }
        } else {
            entry = new AdEntry();
            entry.tag = tag;
            entries.put(placementId, entry);
        }

        // Set before loading starts so that a second call for the same placement stops at the
        // in-flight check above.
        entry.loading = true;

        // Loading

        InterstitialAd ad = new InterstitialAd(activity, placementId);
        entry.ad = ad;
        ad.setAdListener(new FacebookInterstitialListener(this, entry, placementId, tag));
        ad.loadAd();
    }

    @Override
    public boolean showInterstitial(final String tag)
    {
        String placementId = InterstitialAdsNativeInterface.nativeGetInterstitialPlacementIdForTag(tag);
        if (placementId.length() == 0) {
            return false;
        }

        AdEntry entry = entries.get(placementId);
        if (entry == null) {
            return false;
        }

        // Returns true as soon as an entry exists, even if its ad has not loaded; the show itself
        // happens later on the UI thread.
        runOnUiThread(new FacebookShowInterstitialRunnable(this, entry, tag));
        return true;
    }
}
