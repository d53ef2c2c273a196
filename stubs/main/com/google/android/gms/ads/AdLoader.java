package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Mobile Ads SDK's native ad loader: a filled ad unit gives a UnifiedNativeAd
 * with the inventory's assets.
 */
public class AdLoader
{
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener listener;

    private AdLoader(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener, AdListener listener)
    {
        this.adUnitId = adUnitId;
        this.loadedListener = loadedListener;
        this.listener = listener;
    }

    public void loadAd(PublisherAdRequest request)
    {
        Log.i(MobileAds.TAG, "loading native ad " + adUnitId);
        // The request is ignored, so whether the unit fills depends only on MobileAds' inventory;
        // the SDK sends the request's targeting to the ad server.
        MobileAds.load(adUnitId, listener, new MobileAds.Fill()
        {
            @Override
            public void filled(String[] assets)
            {
                loadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd(adUnitId, assets));
            }
        });
    }

    public static class Builder
    {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener listener;

        public Builder(Context context, String adUnitId)
        {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener)
        {
            this.loadedListener = loadedListener;
            return this;
        }

        public Builder withAdListener(AdListener listener)
        {
            this.listener = listener;
            return this;
        }

        public AdLoader build()
        {
            return new AdLoader(adUnitId, loadedListener, listener);
        }
    }
}
