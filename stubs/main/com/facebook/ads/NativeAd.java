package com.facebook.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

import java.util.List;

/**
 * Stand-in for the Audience Network SDK's native ad: it loads its texts from the inventory and
 * keeps the views registered for interaction.
 */
public class NativeAd implements Ad
{
    private final String placementId;
    private NativeAdListener listener;
    private String[] texts = new String[4];
    public List<View> registeredViews;
    public boolean destroyed;

    public NativeAd(Context context, String placementId)
    {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId()
    {
        return placementId;
    }

    public void setAdListener(NativeAdListener listener)
    {
        this.listener = listener;
    }

    public void loadAd()
    {
        Log.i(AudienceNetworkAds.TAG, "loading native ad " + placementId);
        AudienceNetworkAds.load(this, listener, new Runnable()
        {
            @Override
            public void run()
            {
                texts = AudienceNetworkAds.texts(placementId);
            }
        });
    }

    public String getAdHeadline()
    {
        return texts[0];
    }

    public String getAdBodyText()
    {
        return texts[1];
    }

    public String getAdCallToAction()
    {
        return texts[2];
    }

    public String getAdSocialContext()
    {
        return texts[3];
    }

    public void registerViewForInteraction(View view, List<View> clickableViews)
    {
        // Only the list is stored and the view is ignored; no click handling is attached, unlike
        // the SDK, which routes clicks on these views to the ad.
        registeredViews = clickableViews;
        Log.i(AudienceNetworkAds.TAG, "registered " + clickableViews.size() + " views of native ad " + placementId);
    }

    public void unregisterView()
    {
        registeredViews = null;
        Log.i(AudienceNetworkAds.TAG, "unregistered native ad " + placementId);
    }

    @Override
    public void destroy()
    {
        destroyed = true;
        Log.i(AudienceNetworkAds.TAG, "destroyed native ad " + placementId);
    }
}
