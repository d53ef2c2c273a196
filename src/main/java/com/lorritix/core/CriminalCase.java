/*
 * Acts as the game's only activity. onCreate publishes it in a static field, starts the
 * HandlerThread named GLThread that runs everything posted through runOnGLThread, and builds six
 * helpers. Each lifecycle callback and activity result is then forwarded to them in list order,
 * billing first and Google interstitials last.
 */
package com.lorritix.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.lorritix.ads.interstitials.FacebookInterstitialHelper;
import com.lorritix.ads.interstitials.GoogleInterstitialHelper;
import com.lorritix.ads.nativeads.GoogleNativeAdHelper;
import com.lorritix.facebook.FacebookNativeAdsHelper;
import com.lorritix.gpgs.GooglePlayGamesHelper;
import com.lorritix.helpers.BaseHelper;
import com.lorritix.iab.IABHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game's activity: owns the helpers, hands them the lifecycle and runs the core's GL thread.
 */
public class CriminalCase extends Activity
{
	private static CriminalCase context;

	private final List<BaseHelper> helpers = new ArrayList<>();
	private HandlerThread glThread;
	private Handler glHandler;

	public static CriminalCase getContext()
	{
		return context;
	}

	public void runOnGLThread(Runnable runnable)
	{
		// glHandler exists only after onCreate, so calling this earlier throws
		// NullPointerException; posts made after onDestroy quits the thread never run.
		glHandler.post(runnable);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		context = this;

		glThread = new HandlerThread("GLThread");
		glThread.start();
		glHandler = new Handler(glThread.getLooper());

		// The two interstitial helpers are new objects on every onCreate, while the rest come from
		// getInstance; clearing the list first stops a repeated onCreate from listing helpers
		// twice.
		FacebookInterstitialHelper.instance = new FacebookInterstitialHelper();
		GoogleInterstitialHelper.instance = new GoogleInterstitialHelper();
		helpers.clear();
		Collections.addAll(helpers, IABHelper.getInstance(), GooglePlayGamesHelper.getInstance(), FacebookNativeAdsHelper.getInstance(), GoogleNativeAdHelper.getInstance(),
				FacebookInterstitialHelper.instance, GoogleInterstitialHelper.instance);
		for (BaseHelper helper : helpers)
		{
			// Assigned before init so that init and onCreate can already use getActivity and the
			// thread shortcuts.
			helper.activity = this;
			helper.init();
			helper.onCreate(savedInstanceState);
		}
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (BaseHelper helper : helpers)
			helper.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (BaseHelper helper : helpers)
			helper.onResume();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for (BaseHelper helper : helpers)
			helper.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for (BaseHelper helper : helpers)
			helper.onDestroy();

		glThread.quitSafely();
		// Cleared only if the field still holds this instance, so a newer activity's value is
		// kept.
		if (context == this)
			context = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		for (BaseHelper helper : helpers)
			helper.onActivityResult(requestCode, resultCode, data);
	}
}
