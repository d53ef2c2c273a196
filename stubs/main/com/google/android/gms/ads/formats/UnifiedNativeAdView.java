/*
 * Unlike the SDK, setting the ad only stores it beside the asset views; no clicks or impressions
 * are tracked.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

/**
 * Stand-in for the Mobile Ads SDK's native ad view: it keeps the asset views and the ad
 * registered with them.
 */
public class UnifiedNativeAdView extends FrameLayout
{
    public View headlineView;
    public View bodyView;
    public View callToActionView;
    public UnifiedNativeAd nativeAd;

    public UnifiedNativeAdView(Context context)
    {
        super(context);
    }

    public void setHeadlineView(View view)
    {
        headlineView = view;
    }

    public void setBodyView(View view)
    {
        bodyView = view;
    }

    public void setCallToActionView(View view)
    {
        callToActionView = view;
    }

    public void setNativeAd(UnifiedNativeAd ad)
    {
        nativeAd = ad;
        Log.i(MobileAds.TAG, "registered the views of a native ad");
    }

    public void destroy()
    {
        nativeAd = null;
        Log.i(MobileAds.TAG, "unregistered the native ad view");
    }
}
