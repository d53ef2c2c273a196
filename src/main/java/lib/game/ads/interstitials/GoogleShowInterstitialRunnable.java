/*
 * Shows the entry's Google interstitial if it exists and isLoaded; otherwise it only logs a
 * warning naming the tag.
 */
package lib.game.ads.interstitials;

import com.lorritix.ads.interstitials.GoogleInterstitialHelper;
import com.lorritix.utils.Console;

public class GoogleShowInterstitialRunnable implements Runnable
{
    private final GoogleInterstitialHelper.AdEntry entry;
    private final String tag;

    public GoogleShowInterstitialRunnable(GoogleInterstitialHelper helper, GoogleInterstitialHelper.AdEntry entry, String tag)
    {
        this.entry = entry;
        this.tag = tag;
    }

    @Override
    public void run()
    {
        // The entry is read when the runnable runs, not when it was posted.
        if (entry.ad != null && entry.ad.isLoaded())
            entry.ad.show();
        else
            Console.log("GoogleInterstitialHlpr", "no loaded interstitial for " + tag, Console.Level.WARNING);
    }
}
