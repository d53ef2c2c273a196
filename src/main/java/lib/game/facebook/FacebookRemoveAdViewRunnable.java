/*
 * Detaches the helper's shared adContainer from whatever ViewGroup holds it, reading the field
 * only when run, so it acts on the container present at that moment.
 */
package lib.game.facebook;

import android.view.ViewGroup;

import com.lorritix.facebook.FacebookNativeAdsHelper;
import com.lorritix.utils.Console;

/**
 * Takes the ad view off the screen.
 */
public class FacebookRemoveAdViewRunnable implements Runnable
{
    private final FacebookNativeAdsHelper helper;

    public FacebookRemoveAdViewRunnable(FacebookNativeAdsHelper helper)
    {
        this.helper = helper;
    }

    @Override
    public void run()
    {
        // A null container or one without a parent makes run do nothing, so repeated removals are
        // harmless.
        if (helper.adContainer != null && helper.adContainer.getParent() != null) {
            ((ViewGroup) helper.adContainer.getParent()).removeView(helper.adContainer);
            Console.log("FacebookNativeAdsHelper", "Ad view removed");
        }
    }
}
