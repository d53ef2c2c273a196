package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Audience Network SDK's start-up, and its ad server: an ad fills when the run
 * has put its placement in the inventory, with the texts a native ad shows.
 */
public class AudienceNetworkAds
{
    static final String TAG = "AudienceNetwork";
    private static final Map<String, String[]> inventory = new HashMap<>();

    public static void initialize(Context context)
    {
        Log.i(TAG, "initialized for " + context.getPackageName());
    }

    public static void fill(String placementId)
    {
        fill(placementId, "", "", "", "");
    }

    public static void fill(String placementId, String headline, String body, String callToAction, String socialContext)
    {
        inventory.put(placementId, new String[] {headline, body, callToAction, socialContext});
    }

    /**
     * Answers a load on the UI thread: the listener gets the ad, or a no-fill error.
     */
    static void load(final Ad ad, final AdListener listener, final Runnable onFill)
    {
        final String[] texts = inventory.get(ad.getPlacementId());
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (texts == null)
                {
                    Log.i(TAG, "no fill for " + ad.getPlacementId());
                    listener.onError(ad, AdError.NO_FILL);
                    return;
                }
                Log.i(TAG, "filled " + ad.getPlacementId());
                onFill.run();
                listener.onAdLoaded(ad);
            }
        });
    }

    static String[] texts(String placementId)
    {
        return inventory.get(placementId);
    }
}
