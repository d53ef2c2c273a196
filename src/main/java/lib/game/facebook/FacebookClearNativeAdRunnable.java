/*
 * Removes the ad stored under adId from the helper's map and destroys it. For an unknown or
 * already cleared id, remove returns null, so nothing happens.
 */
package lib.game.facebook;

import com.facebook.ads.NativeAd;
import com.lorritix.facebook.FacebookNativeAdsHelper;

/**
 * Destroys the ad with the given id and forgets it.
 */
public class FacebookClearNativeAdRunnable implements Runnable
{
    private final FacebookNativeAdsHelper helper;
    private final String adId;

    public FacebookClearNativeAdRunnable(FacebookNativeAdsHelper helper, String adId)
    {
        this.helper = helper;
        this.adId = adId;
    }

    @Override
    public void run()
    {
        NativeAd ad = helper.ads.remove(adId);
        if (ad != null)
            ad.destroy();
    }
}
