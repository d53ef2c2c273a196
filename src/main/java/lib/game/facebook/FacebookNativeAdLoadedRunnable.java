/*
 * Hands a loaded native ad's text fields from the ad callback to the core: the constructor copies
 * the six strings, and run passes them unchanged to the static nativeOnNativeAdLoaded callback in
 * a fixed eight-argument order.
 */
package lib.game.facebook;

import com.lorritix.facebook.FacebookAdsNativeInterface;
import com.lorritix.facebook.FacebookNativeAdsHelper;

/**
 * Tells the core, on the GL thread, that a native ad loaded. No photo or icon is handed on.
 */
public class FacebookNativeAdLoadedRunnable implements Runnable
{
    private final String headline;
    private final String description;
    private final String callToAction;
    private final String socialContext;
    private final String placementId;
    private final String adId;

    public FacebookNativeAdLoadedRunnable(FacebookNativeAdsHelper helper, String headline, String description, String callToAction, String socialContext, String placementId, String adId)
    {
        this.headline = headline;
        this.description = description;
        this.callToAction = callToAction;
        this.socialContext = socialContext;
        this.placementId = placementId;
        this.adId = adId;
    }

    @Override
    public void run()
    {
        // The two empty strings fill the third and fourth argument positions, between description
        // and call to action, so the test expects calls such as "Wanted, Solve it, , , Play,
        // Friends, fb_feed, 1".
        FacebookAdsNativeInterface.nativeOnNativeAdLoaded(headline, description, "", "", callToAction, socialContext, placementId, adId);
    }
}
