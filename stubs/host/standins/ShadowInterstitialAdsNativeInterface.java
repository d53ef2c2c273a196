package standins;

import com.lorritix.ads.interstitials.InterstitialAdsNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core's tag-to-placement look-up, answered from Core's table.
 */
@Implements(InterstitialAdsNativeInterface.class)
public class ShadowInterstitialAdsNativeInterface
{
	@Implementation
	public static String nativeGetInterstitialPlacementIdForTag(String tag)
	{
		return Core.placement(tag);
	}
}
