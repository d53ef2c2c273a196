package com.google.android.gms.ads.doubleclick;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Mobile Ads SDK: an ad request and the test devices it names.
 */
public class PublisherAdRequest
{
    public final List<String> testDevices;

    private PublisherAdRequest(List<String> testDevices)
    {
        this.testDevices = testDevices;
    }

    public static class Builder
    {
        private final List<String> testDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId)
        {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build()
        {
            return new PublisherAdRequest(testDevices);
        }
    }
}
