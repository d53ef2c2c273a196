/*
 * Loads and shows Google Ad Manager interstitials, keyed by the placement id the native side
 * resolves from a game tag. Each placement gets an entry holding its ad and its loading and loaded
 * flags. A listener receives the entry, the id and the tag for each load. init must have run with
 * an activity before loadInterstitial does anything. showInterstitial posts the entry to the UI
 * thread inside a runnable.
 */
package com.lorritix.ads.interstitials;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.lorritix.ads.GoogleAdsHelper;
import com.lorritix.utils.Console;

import lib.game.ads.AdHelper;
import lib.game.ads.interstitials.GoogleInterstitialListener;
import lib.game.ads.interstitials.GoogleShowInterstitialRunnable;

import java.util.HashMap;
import java.util.Map;

public class GoogleInterstitialHelper extends AdHelper
{
    public static GoogleInterstitialHelper instance;

    public class AdEntry
    {
        public String tag = "";
        public PublisherInterstitialAd ad = null;
        public boolean loading = false;
        /**
         * Separate from loading because this ad type is checked through the entry flags rather
         * than the ad object.
         */
        public boolean loaded = false;
    }

    public Map<String, AdEntry> entries = new HashMap<>();

    @Override
    public void init()
    {
        if (initialized.get())
            return;

        if (activity != null) {
            Console.log("GoogleInterstitialHlpr", "init", Console.Level.DEBUG);
            GoogleAdsHelper.initAds();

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
        // An empty id means the tag has no placement, so no request is made.
        if (placementId.length() == 0)
            return;

        AdEntry entry = entries.get(placementId);

        if (entry != null) {
            if (entry.loading)
                return;

            // An existing entry is reloaded only when it has no ad yet or its ad is marked loaded;
            // an ad that exists but is neither loading nor loaded leads to an early return.
            if (entry.ad != null && !entry.loaded)
                return;
        } else {
            entry = new AdEntry();
            entry.tag = tag;
            entries.put(placementId, entry);
        }

        entry.loading = true;
        // Reset together with loading so the new ad is not read as ready before its own request
        // finishes.
        entry.loaded = false;

        // Loading

        PublisherInterstitialAd ad = new PublisherInterstitialAd(activity);
        // Assigned before the request starts, so the entry always points at the newest ad even
        // while it is still loading.
        entry.ad = ad;
        ad.setAdUnitId(placementId);
        ad.setAdListener(new GoogleInterstitialListener(this, entry, placementId, tag));

        // The request registers two test device ids before being built and passed to loadAd.
        PublisherAdRequest request = new PublisherAdRequest.Builder().addTestDevice("B7397D98B6148689AD4B0FF116222D93").addTestDevice("FE649597ACD838A7830EF7291485778B").build();
        ad.loadAd(request);
    }

    @Override
    public boolean showInterstitial(final String tag)
    {
        String placementId = InterstitialAdsNativeInterface.nativeGetInterstitialPlacementIdForTag(tag);
        if (placementId.length() == 0)
            return false;

        AdEntry entry = entries.get(placementId);
        if (entry == null)
            return false;

        // True means only that an entry exists; whether its ad can actually be shown is decided
        // inside the runnable on the UI thread.
        runOnUiThread(new GoogleShowInterstitialRunnable(this, entry, tag));

        return true;
    }
}
