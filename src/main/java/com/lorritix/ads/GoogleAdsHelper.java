/*
 * Initializes the Mobile Ads SDK at most once, guarded by an atomic getAndSet. It takes its
 * context from CriminalCase's static field, so CriminalCase.onCreate must have run first.
 */
package com.lorritix.ads;

import com.google.android.gms.ads.MobileAds;
import com.lorritix.core.CriminalCase;
import com.lorritix.utils.Console;

import java.util.concurrent.atomic.AtomicBoolean;

public class GoogleAdsHelper
{
    private static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Starts the Mobile Ads SDK on the running activity, once.
     */
    public static void initAds()
    {
        if (initialized.getAndSet(true))
            return;

        Console.log("GoogleAdsHelper", "initAds", Console.Level.DEBUG);
        MobileAds.initialize(CriminalCase.getContext());
    }
}
