package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Mobile Ads SDK's start-up (its ads need Google's ad servers), and its ad
 * server: an ad fills when the run has put its ad unit in the inventory, with the assets a native
 * ad shows ("-" for one it lacks).
 */
public class MobileAds
{
    public static final String TAG = "MobileAds";
    private static final Map<String, String[]> inventory = new HashMap<>();

    public static void initialize(Context context)
    {
        Log.i(TAG, "initialized for " + context.getPackageName());
    }

    public static void fill(String adUnitId)
    {
        fill(adUnitId, "-", "-", "-", "-", "-", "-", "-", "-", "false");
    }

    public static void fill(String adUnitId, String headline, String body, String callToAction, String iconUri, String imageUri, String starRating, String advertiser, String store, String hasVideo)
    {
        inventory.put(adUnitId, new String[] {headline, body, callToAction, iconUri, imageUri, starRating, advertiser, store, hasVideo});
    }

    /**
     * Answers a load on the UI thread: the assets of a filled ad go to onFill, then the listener
     * is told; else it gets a no-fill error.
     */
    public static void load(final String adUnitId, final AdListener listener, final Fill onFill)
    {
        final String[] assets = inventory.get(adUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (assets == null)
                {
                    Log.i(TAG, "no fill for " + adUnitId);
                    listener.onAdFailedToLoad(3);
                    return;
                }
                Log.i(TAG, "filled " + adUnitId);
                onFill.filled(assets);
                listener.onAdLoaded();
            }
        });
    }

    public interface Fill
    {
        void filled(String[] assets);
    }
}
