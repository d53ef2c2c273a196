package com.facebook.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Audience Network SDK's interstitial: it loads from the inventory and shows
 * once.
 */
public class InterstitialAd implements Ad
{
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId()
    {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        Log.i(AudienceNetworkAds.TAG, "loading interstitial " + placementId);
        AudienceNetworkAds.load(this, listener, new Runnable()
        {
            @Override
            public void run()
            {
                loaded = true;
            }
        });
    }

    public boolean isAdLoaded()
    {
        return loaded;
    }

    public boolean show()
    {
        if (!loaded)
            return false;
        loaded = false;
        Log.i(AudienceNetworkAds.TAG, "showing interstitial " + placementId);
        // Only the displayed callback fires; the real SDK also reports the dismissal when the user
        // closes the interstitial, and that never happens here.
        listener.onInterstitialDisplayed(this);
        return true;
    }

    @Override
    public void destroy()
    {
        loaded = false;
        Log.i(AudienceNetworkAds.TAG, "destroyed interstitial " + placementId);
    }
}
