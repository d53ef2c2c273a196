package lib.game.ads.nativeads;

import com.lorritix.ads.nativeads.GoogleNativeAdHelper;

/**
 * Empties the ad view and unregisters the ad that it showed.
 */
public class GoogleClearAdViewRunnable implements Runnable
{
    private final GoogleNativeAdHelper helper;

    public GoogleClearAdViewRunnable(GoogleNativeAdHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        if (helper.adView != null) {
            helper.adView.removeAllViews();
            helper.adView.destroy();
        }
    }
}
