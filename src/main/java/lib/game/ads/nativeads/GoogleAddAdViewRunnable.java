/*
 * Adds the helper's ad view to the activity's content view if there is one and it is not already
 * attached.
 */
package lib.game.ads.nativeads;

import android.view.ViewGroup;

import com.lorritix.ads.nativeads.GoogleNativeAdHelper;
import com.lorritix.utils.Console;

/**
 * Puts the ad view over the game on the activity's content, once.
 */
public class GoogleAddAdViewRunnable implements Runnable
{
    private final GoogleNativeAdHelper helper;

    public GoogleAddAdViewRunnable(GoogleNativeAdHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        // Android forbids adding a view that already has a parent, so this check also makes
        // repeated runs harmless.
        if (helper.adView != null && helper.adView.getParent() == null) {
            ((ViewGroup) helper.activity.findViewById(android.R.id.content)).addView(helper.adView);
            Console.log("GoogleNativeAdHelper", "Ad view added");
        }
    }
}
