/*
 * Detaches the helper's ad view from whatever parent holds it, keeping the view so the add
 * runnable can attach it again.
 */
package lib.game.ads.nativeads;

import android.view.ViewGroup;

import com.lorritix.ads.nativeads.GoogleNativeAdHelper;
import com.lorritix.utils.Console;

/**
 * Takes the ad view off the screen.
 */
public class GoogleRemoveAdViewRunnable implements Runnable
{
    private final GoogleNativeAdHelper helper;

    public GoogleRemoveAdViewRunnable(GoogleNativeAdHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        // A null or detached view means there is nothing to do, so repeated runs are harmless.
        if (helper.adView != null && helper.adView.getParent() != null) {
            ((ViewGroup) helper.adView.getParent()).removeView(helper.adView);
            Console.log("GoogleNativeAdHelper", "Ad view removed");
        }
    }
}
