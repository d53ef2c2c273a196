/*
 * Shows the entry's Facebook interstitial if it exists and reports loaded; otherwise it only logs
 * a warning.
 */
package lib.game.ads.interstitials;

import com.lorritix.ads.interstitials.FacebookInterstitialHelper;
import com.lorritix.utils.Console;

public class FacebookShowInterstitialRunnable implements Runnable
{
    private final FacebookInterstitialHelper.AdEntry entry;
    private final String tag;

    public FacebookShowInterstitialRunnable(FacebookInterstitialHelper helper, FacebookInterstitialHelper.AdEntry entry, String tag)
    {
        this.entry = entry;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        // Read at run time, so whichever ad the entry holds then is the one shown.
        if (entry.ad != null && entry.ad.isAdLoaded())
            entry.ad.show();
        else
            Console.log("FBInterstitialHelper", "no loaded interstitial for " + tag, Console.Level.WARNING);
    }
}
