package standins;

import com.lorritix.ads.nativeads.GoogleNativeAdsNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core's side of Google native ads: the loaded callback is recorded in Core.
 */
@Implements(GoogleNativeAdsNativeInterface.class)
public class ShadowGoogleNativeAdsNativeInterface
{
	@Implementation
	public static void nativeOnNativeAdLoaded(String headline, String description, String icon, String photo, String callToAction, String store, String placementId, String adId, String advertiser, String rating)
	{
		Core.record("nativeOnGoogleNativeAdLoaded", headline, description, icon, photo, callToAction, store, placementId, adId, advertiser, rating);
	}
}
