package standins;

import com.lorritix.facebook.FacebookAdsNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core's side of Facebook native ads: the loaded callback is recorded in Core.
 */
@Implements(FacebookAdsNativeInterface.class)
public class ShadowFacebookAdsNativeInterface
{
	@Implementation
	public static void nativeOnNativeAdLoaded(String headline, String description, String photo, String icon, String callToAction, String socialContext, String placementId, String adId)
	{
		Core.record("nativeOnNativeAdLoaded", headline, description, photo, icon, callToAction, socialContext, placementId, adId);
	}
}
