package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK (its ads need Facebook's ad servers): an ad of a placement.
 */
public interface Ad
{
    String getPlacementId();

    void destroy();
}
