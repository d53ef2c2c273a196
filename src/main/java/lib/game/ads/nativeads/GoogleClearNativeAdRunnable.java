/*
 * Removes the ad stored under adId from the helper's map and destroys it.
 */
package lib.game.ads.nativeads;

import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lorritix.ads.nativeads.GoogleNativeAdHelper;

/**
 * Destroys the ad with the given id and forgets it.
 */
public class GoogleClearNativeAdRunnable implements Runnable
{
    private final GoogleNativeAdHelper helper;
    private final String adId;

    public GoogleClearNativeAdRunnable(GoogleNativeAdHelper helper, String adId)
    {
        this.helper = helper;
        this.adId = adId;
    }

    @Override
    public void run()
    {
        // remove returns null for an unknown or already cleared id, so a repeat run does nothing.
        UnifiedNativeAd ad = helper.ads.remove(adId);
        if (ad != null)
            ad.destroy();
    }
}
