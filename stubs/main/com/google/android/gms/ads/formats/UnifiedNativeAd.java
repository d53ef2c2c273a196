/*
 * Unlike the SDK, whose native ads come from Google's servers, this one reads a string array:
 * slots 0 to 7 hold the assets, "-" giving null, and slot 8 the video flag.
 */
package com.google.android.gms.ads.formats;

import android.net.Uri;
import android.util.Log;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK's native ad: its assets come from the inventory, "-" standing
 * for one it lacks.
 */
public class UnifiedNativeAd extends NativeAd
{
    private final String adUnitId;
    private final String[] assets;
    public boolean destroyed;

    public UnifiedNativeAd(String adUnitId, String[] assets)
    {
        this.adUnitId = adUnitId;
        this.assets = assets;
    }

    private String asset(int index)
    {
        return assets[index].equals("-") ? null : assets[index];
    }

    public String getHeadline()
    {
        return asset(0);
    }

    public String getBody()
    {
        return asset(1);
    }

    public String getCallToAction()
    {
        return asset(2);
    }

    public Image getIcon()
    {
        return asset(3) == null ? null : new Image(Uri.parse(asset(3)));
    }

    public List<Image> getImages()
    {
        List<Image> images = new ArrayList<>();
        if (asset(4) != null)
            images.add(new Image(Uri.parse(asset(4))));
        return images;
    }

    public Double getStarRating()
    {
        return asset(5) == null ? null : Double.valueOf(asset(5));
    }

    public String getAdvertiser()
    {
        return asset(6);
    }

    public String getStore()
    {
        return asset(7);
    }

    public VideoController getVideoController()
    {
        return new VideoController(Boolean.parseBoolean(assets[8]));
    }

    public void destroy()
    {
        destroyed = true;
        Log.i(MobileAds.TAG, "destroyed native ad " + adUnitId);
    }

    public interface OnUnifiedNativeAdLoadedListener
    {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
