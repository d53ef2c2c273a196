package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK: whether a native ad has video.
 */
public class VideoController
{
    private final boolean videoContent;

    public VideoController(boolean videoContent)
    {
        this.videoContent = videoContent;
    }

    public boolean hasVideoContent()
    {
        return videoContent;
    }
}
