/*
 * Runs the Facebook and Google native ad helpers end to end. Fills set before launch decide which
 * placements return ads, and core() reads back the calls each load made to the core. Created ad
 * views are checked for position, background, texts and teardown. Both helpers number ads with a
 * static adCounter that each test resets, so the first ad has id 1, and getAd looks an ad up by
 * that id.
 */
package com.lorritix.ads.nativeads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.lorritix.core.CriminalCase;
import com.lorritix.facebook.FacebookAdsNativeInterface;
import com.lorritix.facebook.FacebookNativeAdsHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standins.Core;
import standins.Device;

@RunWith(RobolectricTestRunner.class)
public class NativeAdHelpersTest
{
	private CriminalCase activity;
	private ViewGroup content;

	@Before
	public void launch()
	{
		AudienceNetworkAds.fill("fb_feed", "Wanted", "Solve it", "Play", "Friends");
		MobileAds.fill("gg_feed", "Mystery", "Find clues", "Install", "http://x/icon.png", "http://x/photo.png", "4.5", "Lorritix", "Play", "true");
		MobileAds.fill("gg_bare", "Bare", "-", "Go", "-", "-", "-", "-", "-", "false");
		// The counters are static and would otherwise carry over between tests; resetting them
		// makes the expected ids start at 1.
		FacebookNativeAdsHelper.adCounter = 0;
		GoogleNativeAdHelper.adCounter = 0;
		activity = Device.launch();
		content = activity.findViewById(android.R.id.content);
		// Drains the calls made during launch, so each test sees only its own.
		Core.unread();
	}

	/**
	 * Lets posted work run, then returns and clears the core calls recorded since the last read.
	 */
	private List<String> core()
	{
		Device.idle();
		return Core.unread();
	}

	@Test
	public void facebookAdsReachTheCoreWithCounterIds()
	{
		// fb_none has no fill, so it produces no call and uses no id: the second fb_feed ad gets
		// id 2, not 3.
		FacebookAdsNativeInterface.loadNativeAd("fb_feed");
		FacebookAdsNativeInterface.loadNativeAd("fb_none");
		FacebookAdsNativeInterface.loadNativeAd("fb_feed");
		assertEquals(Arrays.asList("nativeOnNativeAdLoaded(Wanted, Solve it, , , Play, Friends, fb_feed, 1)",
				"nativeOnNativeAdLoaded(Wanted, Solve it, , , Play, Friends, fb_feed, 2)"), core());
	}

	@Test
	public void googleAdsReachTheCoreWithEmptyStringsForMissingAssets()
	{
		GoogleNativeAdHelper.getInstance().loadNativeAd("gg_feed");
		GoogleNativeAdHelper.getInstance().loadNativeAd("gg_none");
		// gg_bare was filled with "-" for its optional assets, which reach the core as empty
		// strings, with 0 for the rating; it gets id 2 because gg_none failed.
		GoogleNativeAdHelper.getInstance().loadNativeAd("gg_bare");
		assertEquals(Arrays.asList("nativeOnGoogleNativeAdLoaded(Mystery, Find clues, http://x/icon.png, http://x/photo.png, Install, true, gg_feed, 1, Lorritix, 4.5)",
				"nativeOnGoogleNativeAdLoaded(Bare, , , , Go, false, gg_bare, 2, , 0)"), core());
	}

	/**
	 * Checks the ad view added as the second child of the content frame: margins and width are the
	 * layout values scaled to the real content size, and the background is a GradientDrawable with
	 * the given corner radius and colour.
	 */
	private View shownAdView(float roundness, int color)
	{
		// The game view each test adds first plus the ad view; a zero-sized frame would make the
		// scaled checks meaningless.
		assertEquals(2, content.getChildCount());
		assertTrue(content.getWidth() > 0 && content.getHeight() > 0);
		View view = content.getChildAt(1);
		FrameLayout.LayoutParams place = (FrameLayout.LayoutParams) view.getLayoutParams();
		// 600 x 200 at (512, 100) of a 1024 x 768 space, anchored at its bottom centre
		assertEquals(Math.round(212 * content.getWidth() / 1024f), place.leftMargin);
		// Here 212 = 512 - 600 / 2 and 468 = 768 - (100 + 200), which puts the point 100 up from
		// the bottom; each value is multiplied by the real size over 1024 or 768 and rounded.
		assertEquals(Math.round(468 * content.getHeight() / 768f), place.topMargin);
		assertEquals(Math.round(600 * content.getWidth() / 1024f), place.width);
		GradientDrawable background = (GradientDrawable) view.getBackground();
		assertEquals(roundness, background.getCornerRadius(), 0);
		assertEquals(color, background.getColor().getDefaultColor());
		return view;
	}

	/**
	 * Joins the first three TextViews of the ad view's first column with |, then the third view's
	 * background colour in hex, as in "Wanted|Solve it|Play|ff0000ff".
	 */
	private static String texts(View view)
	{
		LinearLayout column = (LinearLayout) ((ViewGroup) view).getChildAt(0);
		return ((TextView) column.getChildAt(0)).getText() + "|" + ((TextView) column.getChildAt(1)).getText() + "|" + ((TextView) column.getChildAt(2)).getText()
				+ "|" + Integer.toHexString(((ColorDrawable) column.getChildAt(2).getBackground()).getColor());
	}

	@Test
	public void facebookAdViewShowsOverTheGameOnce()
	{
		// A plain child is added first so the ad view becomes the second child.
		content.addView(new View(activity));
		FacebookAdsNativeInterface.loadNativeAd("fb_feed");
		Device.idle();
		FacebookAdsNativeInterface.createAdView("1", 1024, 768, 512, 100, false, 0.5f, 0, 600, 200, 12, 1, 0.5f, 0, 1, 0, 0, 1, 1, 2, 1, 1);
		// addAdView is called twice, but shownAdView's child count of 2 proves the view was added
		// only once.
		FacebookAdsNativeInterface.addAdView();
		FacebookAdsNativeInterface.addAdView();
		Device.idle();
		View view = shownAdView(12, 0xffff8000);
		assertEquals("Wanted|Solve it|Play|ff0000ff", texts(view));
		// While it is shown, the ad holds three registered views.
		assertEquals(3, FacebookNativeAdsHelper.getInstance().getAd("1").registeredViews.size());

		// Clearing empties the ad view and sets registeredViews to null; removing then takes the
		// view out, leaving only the game view.
		FacebookAdsNativeInterface.clearAdView();
		Device.idle();
		assertEquals(0, ((ViewGroup) view).getChildCount());
		assertNull(FacebookNativeAdsHelper.getInstance().getAd("1").registeredViews);
		FacebookAdsNativeInterface.removeAdView();
		Device.idle();
		assertEquals(1, content.getChildCount());
	}

	@Test
	public void googleAdViewShowsOverTheGameOnce()
	{
		content.addView(new View(activity));
		GoogleNativeAdHelper helper = GoogleNativeAdHelper.getInstance();
		helper.loadNativeAd("gg_feed");
		Device.idle();
		helper.createAdView("1", 1024, 768, 512, 100, false, 0.5f, 0, 600, 200, 8, 0, 0.5f, 1, 1, 1, 0, 0);
		helper.addAdView();
		helper.addAdView();
		Device.idle();
		View view = shownAdView(8, 0xff0080ff);
		assertEquals("Mystery|Find clues|Install|ffff0000", texts(view));
		// The Google view keeps the shown ad in its nativeAd field, the same object getAd("1")
		// returns, and clearing sets that field to null.
		assertSame(helper.getAd("1"), helper.adView.nativeAd);

		helper.clearAdView();
		Device.idle();
		assertEquals(0, helper.adView.getChildCount());
		assertNull(helper.adView.nativeAd);
		helper.removeAdView();
		Device.idle();
		assertEquals(1, content.getChildCount());
	}

	/**
	 * Both ads have id 1 because each helper counts on its own; clearNativeAd must destroy the ad,
	 * after which getAd returns null.
	 */
	@Test
	public void clearNativeAdDestroysAndForgetsTheAd()
	{
		FacebookAdsNativeInterface.loadNativeAd("fb_feed");
		GoogleNativeAdHelper.getInstance().loadNativeAd("gg_feed");
		Device.idle();
		NativeAd facebookAd = FacebookNativeAdsHelper.getInstance().getAd("1");
		UnifiedNativeAd googleAd = GoogleNativeAdHelper.getInstance().getAd("1");
		FacebookAdsNativeInterface.clearNativeAd("1");
		GoogleNativeAdHelper.getInstance().clearNativeAd("1");
		Device.idle();
		assertTrue(facebookAd.destroyed && googleAd.destroyed);
		assertNull(FacebookNativeAdsHelper.getInstance().getAd("1"));
		assertNull(GoogleNativeAdHelper.getInstance().getAd("1"));
	}
}
