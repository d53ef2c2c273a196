/*
 * Creates a new NativeAd for placementId each time it runs and starts its load. A loaded ad goes,
 * with its placement, to the helper's onNativeAdLoaded; a failure is only logged.
 */
package lib.game.facebook;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.lorritix.facebook.FacebookNativeAdsHelper;
import com.lorritix.utils.Console;

/**
 * Loads a native ad for the placement on the UI thread and hands a loaded one to the helper.
 */
public class FacebookLoadNativeAdRunnable implements Runnable
{
    private final FacebookNativeAdsHelper helper;
    private final String placementId;

    public FacebookLoadNativeAdRunnable(FacebookNativeAdsHelper helper, String placementId)
    {
        this.helper = helper;
        this.placementId = placementId;
    }

    @Override
    public void run()
    {
        // Each run makes its own ad object, so two runs make two separate requests.
        NativeAd nativeAd = new NativeAd(helper.activity, placementId);
        nativeAd.setAdListener(new NativeAdListener()
        {
            @Override
            public void onAdLoaded(Ad ad)
            {
                helper.onNativeAdLoaded(ad, placementId);
            }

            @Override
            public void onError(Ad ad, AdError error)
            {
                // There is no retry, and neither the helper nor the core is told.
                Console.log("FacebookNativeAdsHelper", "Native ad " + placementId + " failed: " + error.getErrorMessage(), Console.Level.WARNING);
            }
        });
        nativeAd.loadAd();
    }
}
