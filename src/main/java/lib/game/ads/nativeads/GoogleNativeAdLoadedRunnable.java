/*
 * Captures the loaded ad's ten strings at construction and, when run, passes them unchanged to the
 * native callback.
 */
package lib.game.ads.nativeads;

import com.lorritix.ads.nativeads.GoogleNativeAdHelper;
import com.lorritix.ads.nativeads.GoogleNativeAdsNativeInterface;

/**
 * Tells the core, on the GL thread, that a native ad loaded.
 */
public class GoogleNativeAdLoadedRunnable implements Runnable
{
    /**
     * Stored in the same order as the callback's parameters.
     */
    private final String headLine, description, icon, photo, callToAction, store, placementId, adId, advertiser, rating;

    public GoogleNativeAdLoadedRunnable(GoogleNativeAdHelper helper, String headLine, String description, String icon, String photo, String callToAction, String store, String placementId, String adId, String advertiser, String rating)
    {
        this.headLine = headLine;
        this.description = description;
        this.icon = icon;
        this.photo = photo;
        this.callToAction = callToAction;
        this.store = store;
        this.placementId = placementId;
        this.adId = adId;
        this.advertiser = advertiser;
        this.rating = rating;
    }

    @Override
    public void run()
    {
        // All ten arguments are Strings, so a swapped argument still compiles; keep the order of
        // nativeOnNativeAdLoaded's declaration.
        GoogleNativeAdsNativeInterface.nativeOnNativeAdLoaded(headLine, description, icon, photo, callToAction, store, placementId, adId, advertiser, rating);
    }
}
