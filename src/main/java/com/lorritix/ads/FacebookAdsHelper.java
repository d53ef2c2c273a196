/*
 * Initializes the Audience Network SDK at most once. getAndSet flips the shared flag atomically,
 * so only the first call from any thread logs and initializes, and every later call returns at
 * once.
 */
package com.lorritix.ads;

import android.app.Activity;

import com.facebook.ads.AudienceNetworkAds;
import com.lorritix.utils.Console;

import java.util.concurrent.atomic.AtomicBoolean;

public class FacebookAdsHelper
{
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Starts the Audience Network SDK, once.
     */
    public static void initAds(Activity activity)
    {
        if (initialized.getAndSet(true))
            return;

        Console.log("FacebookAdsHelper", "initAds", Console.Level.DEBUG);
        AudienceNetworkAds.initialize(activity);
    }
}
