/*
 * Checks Play Games sign-in and game calls made through GooglePlayGamesNativeInterface, with the
 * Games and GoogleApiAvailability classes reset before each launch. core() reads back the core's
 * notifications: a connection shows as notifyConnectionDelegate() followed by sync(), a
 * disconnection as notifyConnectionDelegate() alone. Sign-in state is also read from the
 * sign_in_on_startup preference, which decides whether a relaunch connects on its own. Achievement
 * and score calls are checked in the per-account maps kept by Games.
 */
package com.lorritix.gpgs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesActivityResultCodes;
import com.lorritix.core.CriminalCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standins.Core;
import standins.Device;
import standins.Management;

@RunWith(RobolectricTestRunner.class)
public class GooglePlayGamesHelperTest
{
	private CriminalCase activity;

	@Before
	public void launch() throws Exception
	{
		// With no account picked and SUCCESS as the connection result, signIn needs the sign-in
		// screen unless a test picks an account first.
		Games.pickAccount(null);
		Games.failWith(ConnectionResult.SUCCESS);
		GoogleApiAvailability.setAvailability(ConnectionResult.SUCCESS);
		Games.achievements.clear();
		Games.scores.clear();
		Management.start();
		activity = Device.launch();
		Core.unread();
	}

	private List<String> core()
	{
		Device.idle();
		return Core.unread();
	}

	private boolean autoSignIn()
	{
		// Reads the flag from the helper's private preferences file; a missing key counts as
		// false.
		return activity.getSharedPreferences("com.lorritix.criminalcase.gpgs", Context.MODE_PRIVATE).getBoolean("sign_in_on_startup", false);
	}

	/**
	 * Picking an account before signIn lets the connection succeed without the screen, and the
	 * core then receives exactly the two calls.
	 */
	private void signInAs(String account)
	{
		Games.pickAccount(account);
		GooglePlayGamesNativeInterface.signIn();
		assertEquals(Arrays.asList("notifyConnectionDelegate()", "sync()"), core());
	}

	@Test
	public void signInWithAnAccountConnects()
	{
		signInAs("alice");
		assertTrue(GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
		assertTrue(autoSignIn());
	}

	@Test
	public void signInScreenCancelDisconnectsAndOkConnects()
	{
		// With no account picked, signIn opens the sign-in screen with request code 9001;
		// cancelling reports a disconnect and leaves auto sign-in off.
		GooglePlayGamesNativeInterface.signIn();
		Device.idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(9001, screen.requestCode);
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_CANCELED, new Intent());
		assertEquals(Arrays.asList("notifyConnectionDelegate()"), core());
		assertFalse(GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
		assertFalse(autoSignIn());

		GooglePlayGamesNativeInterface.signIn();
		Device.idle();
		assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
		// An account picked before RESULT_OK lets the retried connection succeed.
		Games.pickAccount("alice");
		shadowOf(activity).callOnActivityResult(9001, Activity.RESULT_OK, new Intent());
		assertEquals(Arrays.asList("notifyConnectionDelegate()", "sync()"), core());
		assertTrue(GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
	}

	@Test
	public void failureWithoutResolutionShowsTheCoresText()
	{
		// SERVICE_MISSING has no resolution, so no screen opens, and the dialog shows the core's
		// text stored under that key.
		Core.setText("MTA_GPGSSignInOtherError", "Sign-in failed");
		Games.failWith(ConnectionResult.SERVICE_MISSING);
		GooglePlayGamesNativeInterface.signIn();
		Device.idle();
		assertEquals("Sign-in failed", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
	}

	@Test
	public void signOutDisconnectsAndAutoSignInFollowsThePreference()
	{
		// After a relaunch with no saved preference, nothing connects.
		Device.relaunch();
		assertFalse("fresh install", GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
		signInAs("alice");
		GooglePlayGamesNativeInterface.signOut();
		assertEquals(Arrays.asList("notifyConnectionDelegate()"), core());
		assertFalse(GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
		assertFalse(autoSignIn());

		// setAutoSignInOnStartup sets the flag again, so the next relaunch connects by itself with
		// alice still picked.
		GooglePlayGamesNativeInterface.setAutoSignInOnStartup();
		activity = Device.relaunch();
		assertTrue(GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
	}

	@Test
	public void achievementsAndScoresReachThePlayerWhileConnectedOnly()
	{
		// This unlock comes before sign-in and leaves no record; only calls made while connected
		// reach the player.
		GooglePlayGamesNativeInterface.unlockAchievement("ach_first");
		signInAs("alice");
		GooglePlayGamesNativeInterface.unlockAchievement("ach_first");
		GooglePlayGamesNativeInterface.updateAchievement("ach_ten", 3);
		GooglePlayGamesNativeInterface.updateAchievement("ach_ten", 0);
		GooglePlayGamesNativeInterface.updateAchievement("ach_none", -2);
		GooglePlayGamesNativeInterface.updateLeaderboard("lb_score", 1200);
		GooglePlayGamesNativeInterface.updateLeaderboard("lb_none", 0);
		// In the recorded maps an unlock appears as -1 and a step as the count given; the steps of
		// 0 and -2 and the score of 0 leave no new entry.
		assertEquals(Map.of("ach_first", -1, "ach_ten", 3), Games.achievements.get("alice"));
		assertEquals(Map.of("lb_score", 1200L), Games.scores.get("alice"));
		// Only alice has a record, so the call made before sign-in created none for any account.
		assertEquals(Collections.singleton("alice"), Games.achievements.keySet());
	}

	@Test
	public void screensOpenAndReconnectRequiredSignsOut()
	{
		signInAs("alice");
		// Both screens are started for a result, and their intents carry the standard achievements
		// and leaderboards actions.
		GooglePlayGamesNativeInterface.displayAchievementList();
		ShadowActivity.IntentForResult achievements = shadowOf(activity).getNextStartedActivityForResult();
		GooglePlayGamesNativeInterface.displayLeaderboards();
		ShadowActivity.IntentForResult leaderboards = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.SHOW_ACHIEVEMENTS", achievements.intent.getAction());
		assertEquals("com.google.android.gms.games.SHOW_LEADERBOARDS", leaderboards.intent.getAction());
		// RESULT_RECONNECT_REQUIRED coming back from a screen signs the player out and tells the
		// core.
		shadowOf(activity).callOnActivityResult(leaderboards.requestCode, GamesActivityResultCodes.RESULT_RECONNECT_REQUIRED, new Intent());
		assertEquals(Arrays.asList("notifyConnectionDelegate()"), core());
		assertFalse(GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
	}

	@Test
	public void resetsClearThePlayersAchievementsAndScores()
	{
		signInAs("alice");
		GooglePlayGamesNativeInterface.unlockAchievement("ach_first");
		GooglePlayGamesNativeInterface.updateLeaderboard("lb_score", 1200);
		// resetAchievements clears the player's achievements and shows a dialog titled Reset;
		// resetLeaderboards clears the scores.
		GooglePlayGamesNativeInterface.resetAchievements();
		Device.idle();
		assertNull(Games.achievements.get("alice"));
		assertEquals("Reset", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		GooglePlayGamesNativeInterface.resetLeaderboards();
		Device.idle();
		assertNull(Games.scores.get("alice"));
	}

	@Test
	public void unavailablePlayServicesDoNothing() throws Exception
	{
		GoogleApiAvailability.setAvailability(ConnectionResult.SERVICE_MISSING);
		// The static instance is cleared by reflection so the relaunch builds the helper again
		// while Play Services are missing; every call after that must do nothing, with no core
		// calls, no screens and no connection.
		Field instance = GooglePlayGamesHelper.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null); // a new process, whose helper never built a client
		activity = Device.relaunch();
		Games.pickAccount("alice");
		GooglePlayGamesNativeInterface.signIn();
		GooglePlayGamesNativeInterface.setAutoSignInOnStartup();
		GooglePlayGamesNativeInterface.displayAchievementList();
		GooglePlayGamesNativeInterface.displayLeaderboards();
		GooglePlayGamesNativeInterface.resetAchievements();
		GooglePlayGamesNativeInterface.resetLeaderboards();
		assertTrue(core().isEmpty());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertFalse(GooglePlayGamesNativeInterface.isGooglePlayGamesConnected());
	}
}
