/*
 * Starts one native ad request for placementId each time it runs. A loaded ad goes, with its
 * placement, to the helper's onAppInstallAdLoaded; a failure is only logged.
 */
package lib.game.ads.nativeads;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lorritix.ads.nativeads.GoogleNativeAdHelper;
import com.lorritix.utils.Console;

/**
 * Loads a native ad for the placement on the UI thread and hands a loaded one to the helper.
 */
public class GoogleLoadNativeAdRunnable implements Runnable
{
    private final GoogleNativeAdHelper helper;
    private final String placementId;

    public GoogleLoadNativeAdRunnable(GoogleNativeAdHelper helper, String placementId)
    {
        this.helper = helper;
        this.placementId = placementId;
    }

    @Override
    public void run()
    {
        // The loader uses the helper's activity as its context, so the helper must have its
        // activity set.
        AdLoader adLoader = new AdLoader.Builder(helper.activity, placementId)
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener()
                {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd)
                    {
                        // Called by the SDK for each loaded ad; the placement is the one this
                        // runnable was built with.
                        helper.onAppInstallAdLoaded(nativeAd, placementId);
                    }
                })
                .withAdListener(new AdListener()
                {
                    @Override
                    public void onAdFailedToLoad(int errorCode)
                    {
                        // Nothing else happens on failure: there is no retry, and neither the
                        // helper nor the core is called.
                        Console.log("GoogleNativeAdHelper", "Native ad " + placementId + " failed: error " + errorCode, Console.Level.WARNING);
                    }
                })
                .build();
        // A plain request with no targeting or extras.
        adLoader.loadAd(new PublisherAdRequest.Builder().build());
    }
}
