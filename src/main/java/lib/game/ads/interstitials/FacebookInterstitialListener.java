package lib.game.ads.interstitials;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAdListener;
import com.lorritix.ads.interstitials.FacebookInterstitialHelper;
import com.lorritix.utils.Console;

/**
 * Ends the entry's request when its ad loads or fails. A failed or shown ad is no longer loaded,
 * so the helper replaces it on the next load.
 */
public class FacebookInterstitialListener implements InterstitialAdListener
{
    private final FacebookInterstitialHelper.AdEntry entry;
    private final String placementId;
    private final String tag;

    public FacebookInterstitialListener(FacebookInterstitialHelper helper, FacebookInterstitialHelper.AdEntry entry, String placementId, String tag)
    {
        this.entry = entry;
        this.placementId = placementId;
        this.tag = tag;
    }

    @Override
    public void onAdLoaded(Ad ad)
    {
        Console.log("FBInterstitialHelper", "loaded " + placementId + " for " + tag);
        entry.loading = false;
    }

    @Override
    public void onError(Ad ad, AdError error)
    {
        Console.log("FBInterstitialHelper", "failed " + placementId + " for " + tag + ": " + error.getErrorMessage(), Console.Level.WARNING);
        entry.loading = false;
    }

    @Override
    public void onInterstitialDisplayed(Ad ad)
    {
        Console.log("FBInterstitialHelper", "displayed " + placementId + " for " + tag);
    }
}
