/*
 * Adds the helper's ad container to the activity's content view if the container exists and is not
 * yet attached.
 */
package lib.game.facebook;

import android.view.ViewGroup;

import com.lorritix.facebook.FacebookNativeAdsHelper;
import com.lorritix.utils.Console;

/**
 * Puts the ad view over the game on the activity's content, once.
 */
public class FacebookAddAdViewRunnable implements Runnable
{
    private final FacebookNativeAdsHelper helper;

    public FacebookAddAdViewRunnable(FacebookNativeAdsHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        // Skipping an attached container avoids Android's exception for a view that already has a
        // parent, and makes repeats harmless.
        if (helper.adContainer != null && helper.adContainer.getParent() == null) {
            ((ViewGroup) helper.activity.findViewById(android.R.id.content)).addView(helper.adContainer);
            Console.log("FacebookNativeAdsHelper", "Ad view added");
        }
    }
}
