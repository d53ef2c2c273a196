package com.google.android.gms.ads.formats;

import android.net.Uri;

/**
 * Stand-in for the Mobile Ads SDK: a native ad's image.
 */
public abstract class NativeAd
{
    public static class Image
    {
        private final Uri uri;

        public Image(Uri uri)
        {
            this.uri = uri;
        }

        public Uri getUri()
        {
            return uri;
        }
    }
}
