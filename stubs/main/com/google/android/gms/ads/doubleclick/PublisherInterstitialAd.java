/*
 * Unlike the SDK, which fetches ads from Google's servers, loading goes through MobileAds.load and
 * the ad counts as loaded only once filled.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the Mobile Ads SDK's interstitial: it loads from the inventory and shows once.
 */
public class PublisherInterstitialAd
{
    private String adUnitId;
    private AdListener listener;
    private boolean loaded;

    public PublisherInterstitialAd(Context context)
    {
    }

    public void setAdUnitId(String adUnitId)
    {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request)
    {
        Log.i(MobileAds.TAG, "loading interstitial " + adUnitId + " for test devices " + request.testDevices);
        MobileAds.load(adUnitId, listener, new MobileAds.Fill()
        {
            @Override
            public void filled(String[] assets)
            {
                loaded = true;
            }
        });
    }

    public boolean isLoaded()
    {
        return loaded;
    }

    public void show()
    {
        if (!loaded)
            return;
        loaded = false;
        Log.i(MobileAds.TAG, "showing interstitial " + adUnitId);
        listener.onAdOpened();
    }
}
