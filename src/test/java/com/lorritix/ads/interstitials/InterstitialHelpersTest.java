/*
 * Drives the Facebook and Google interstitial helpers inside a Robolectric-launched activity, with
 * placement mappings and fill results set before launch. Each helper keeps an entries map keyed by
 * the id a placement maps to, not by the placement name. An entry's ad is kept while it is loading
 * or loaded, and replaced on the next load after it was shown or its load failed. Device.idle lets
 * pending callbacks run between calls. The last test shows that init and load do nothing until the
 * helper has an activity.
 */
package com.lorritix.ads.interstitials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.lorritix.core.CriminalCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import standins.Core;
import standins.Device;

@RunWith(RobolectricTestRunner.class)
public class InterstitialHelpersTest
{
	private CriminalCase activity;

	@Before
	public void launch()
	{
		// level_end maps to an id that both ad libraries are told to fill; shop maps to one they
		// are not, so its load ends in failure.
		Core.setPlacement("level_end", "filled");
		Core.setPlacement("shop", "unfilled");
		AudienceNetworkAds.fill("filled");
		MobileAds.fill("filled");
		// Launch comes last, so the activity starts with the mappings and fills above already in
		// place.
		activity = Device.launch();
	}

	@Test
	public void facebookLoadsOnceShowsOnceAndReplacesUsedOrFailedAds()
	{
		FacebookInterstitialHelper helper = FacebookInterstitialHelper.instance;
		helper.loadInterstitial("level_end");
		// The first load creates the entry at once; its ad is captured before idling so later
		// calls can be compared by identity.
		InterstitialAd ad = helper.entries.get("filled").ad;
		// A second load while the first is still pending must not build a new ad, and after idling
		// the loaded ad is reused as well.
		helper.loadInterstitial("level_end");
		Device.idle();
		helper.loadInterstitial("level_end");
		assertSame("no request while loading or loaded", ad, helper.entries.get("filled").ad);
		assertTrue(ad.isAdLoaded());

		// Showing a loaded ad returns true; after idling it reports not loaded, so the next load
		// creates a new ad object.
		assertTrue(helper.showInterstitial("level_end"));
		Device.idle();
		assertFalse("shown once", ad.isAdLoaded());
		helper.loadInterstitial("level_end");
		assertNotSame(ad, helper.entries.get("filled").ad);

		// Idling ends the shop load in failure, and loading again replaces the failed ad.
		helper.loadInterstitial("shop");
		Device.idle();
		InterstitialAd failed = helper.entries.get("unfilled").ad;
		helper.loadInterstitial("shop");
		assertNotSame(failed, helper.entries.get("unfilled").ad);

		// A placement with no mapping creates no entry and cannot be shown.
		helper.loadInterstitial("unknown");
		assertFalse(helper.showInterstitial("unknown"));
		// A placement mapped after setup but never loaded shows nothing, and the map still holds
		// only the entries for filled and unfilled.
		Core.setPlacement("later", "filled_later");
		assertFalse("never loaded", helper.showInterstitial("later"));
		assertEquals(2, helper.entries.size());
	}

	@Test
	public void googleLoadsOnceShowsOnceAndAsksAgainAfterShowOrFailure()
	{
		// The same sequence for the Google helper, which must also write the bracketed pair of ids
		// into a MobileAds log message.
		GoogleInterstitialHelper helper = GoogleInterstitialHelper.instance;
		helper.loadInterstitial("level_end");
		PublisherInterstitialAd ad = helper.entries.get("filled").ad;
		helper.loadInterstitial("level_end");
		Device.idle();
		helper.loadInterstitial("level_end");
		assertSame("no request while loading or loaded", ad, helper.entries.get("filled").ad);
		assertTrue(ShadowLog.getLogsForTag("MobileAds").stream().anyMatch(log -> log.msg.contains("[B725DAAAB601FA06C3A1C4400CC8A121, FEB46BB373AFA66A3FBF3689D478F94F]")));

		assertTrue(helper.showInterstitial("level_end"));
		Device.idle();
		// For this ad type the check after showing is isLoaded rather than isAdLoaded.
		assertFalse("shown once", ad.isLoaded());
		helper.loadInterstitial("level_end");
		assertNotSame(ad, helper.entries.get("filled").ad);

		helper.loadInterstitial("shop");
		Device.idle();
		PublisherInterstitialAd failed = helper.entries.get("unfilled").ad;
		helper.loadInterstitial("shop");
		assertNotSame(failed, helper.entries.get("unfilled").ad);

		helper.loadInterstitial("unknown");
		assertFalse(helper.showInterstitial("unknown"));
		assertEquals(2, helper.entries.size());
	}

	@Test
	public void initWaitsForTheActivity()
	{
		// New helpers have no activity, so init and load leave both maps empty; once the activity
		// field is set, the same calls leave a loading entry for the filled id.
		FacebookInterstitialHelper facebook = new FacebookInterstitialHelper();
		GoogleInterstitialHelper google = new GoogleInterstitialHelper();
		facebook.init();
		google.init();
		facebook.loadInterstitial("level_end");
		google.loadInterstitial("level_end");
		assertTrue(facebook.entries.isEmpty() && google.entries.isEmpty());

		facebook.activity = activity;
		google.activity = activity;
		facebook.init();
		google.init();
		facebook.loadInterstitial("level_end");
		google.loadInterstitial("level_end");
		assertTrue(facebook.entries.get("filled").loading && google.entries.get("filled").loading);
	}
}
