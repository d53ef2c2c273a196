package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK: why an ad failed.
 */
public class AdError
{
    public static final AdError NO_FILL = new AdError("No Fill");

    private final String errorMessage;

    public AdError(String errorMessage)
    {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage()
    {
        return errorMessage;
    }
}
