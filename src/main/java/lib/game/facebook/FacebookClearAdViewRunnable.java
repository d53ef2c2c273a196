/*
 * Empties the helper's container and unregisters the ad last built into it, but keeps both the ad
 * and the container.
 */
package lib.game.facebook;

import com.facebook.ads.NativeAd;
import com.lorritix.facebook.FacebookNativeAdsHelper;

/**
 * Empties the ad view and unregisters the ad that it showed.
 */
public class FacebookClearAdViewRunnable implements Runnable
{
    private final FacebookNativeAdsHelper helper;

    public FacebookClearAdViewRunnable(FacebookNativeAdsHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        if (helper.adContainer != null)
            helper.adContainer.removeAllViews();

        // Uses helper.adId, the id recorded by the last create run.
        NativeAd ad = helper.getAd(helper.adId);
        if (ad != null)
            ad.unregisterView();
    }
}
