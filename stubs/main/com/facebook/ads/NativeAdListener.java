package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK: told when a native ad loads or fails.
 */
public interface NativeAdListener extends AdListener
{
}
