package lib.game.ads.interstitials;

import com.google.android.gms.ads.AdListener;
import com.lorritix.ads.interstitials.GoogleInterstitialHelper;
import com.lorritix.utils.Console;

/**
 * Ends the entry's request. The entry's loaded flag is set once its ad is done with (its request
 * failed or the ad was shown), which lets the helper ask again; a loaded ad waiting to be shown is
 * left alone.
 */
public class GoogleInterstitialListener extends AdListener
{
    private final GoogleInterstitialHelper.AdEntry entry;
    private final String placementId;
    private final String tag;

    public GoogleInterstitialListener(GoogleInterstitialHelper helper, GoogleInterstitialHelper.AdEntry entry, String placementId, String tag)
    {
        this.entry = entry;
        this.placementId = placementId;
        this.tag = tag;
    }

    @Override
    public void onAdLoaded()
    {
        Console.log("GoogleInterstitialHlpr", "loaded " + placementId + " for " + tag);
        entry.loading = false;
    }

    @Override
    public void onAdFailedToLoad(int errorCode)
    {
        Console.log("GoogleInterstitialHlpr", "failed " + placementId + " for " + tag + ": error " + errorCode, Console.Level.WARNING);
        entry.loading = false;
        entry.loaded = true;
    }

    @Override
    public void onAdOpened()
    {
        Console.log("GoogleInterstitialHlpr", "opened " + placementId + " for " + tag);
        entry.loaded = true;
    }
}
