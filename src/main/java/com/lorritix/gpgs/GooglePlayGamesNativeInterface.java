/*
 * Static entry points through which native game code reaches Play Games, each forwarding to the
 * shared GooglePlayGamesHelper instance so every call sees the same client and sign-in state. The
 * two native methods run the other way: the helper invokes them on the GL thread when the
 * connection changes.
 */
package com.lorritix.gpgs;

public class GooglePlayGamesNativeInterface {
	
	/**
	 * Called by the helper only after a successful connection, right after
	 * notifyConnectionDelegate.
	 */
	public static native void sync();
	/**
	 * Invoked after a connection, a sign-out, and a cancelled sign-in.
	 */
	public static native void notifyConnectionDelegate();
	
	/**
	 * Returns false while Play Services was unavailable at startup.
	 */
	public static boolean isGooglePlayGamesConnected() {
		return GooglePlayGamesHelper.getInstance().isConnected();
	}
	
	public static void signIn() {
		GooglePlayGamesHelper.getInstance().signIn();
	}

	public static void signOut() {
		GooglePlayGamesHelper.getInstance().signOut();
	}

	public static void unlockAchievement(String achievementId) {
		GooglePlayGamesHelper.getInstance().unlockAchievement(achievementId);
	}
	
	public static void updateAchievement(String achievementId, int numTasks) {
		GooglePlayGamesHelper.getInstance().updateAchievement(achievementId, numTasks);
	}
	
	public static void updateLeaderboard(String leaderboardId, long score) {
		GooglePlayGamesHelper.getInstance().updateLeaderboard(leaderboardId, score);
	}	
	
	/**
	 * Opens the achievements list
	 */
	public static void displayAchievementList() {
		GooglePlayGamesHelper.getInstance().showAchievements();
	}
	
	/**
	 * Opens the leaderboards list
	 */
	public static void displayLeaderboards() {
		GooglePlayGamesHelper.getInstance().showLeaderboards();
	}
	
	/**
	 * Resets achievements for the logged in account
	 */
	public static void resetAchievements() {
		GooglePlayGamesHelper.getInstance().resetAchievements();
	}
	
	/**
	 * Resets leaderboards for the logged in account
	 */
	public static void resetLeaderboards() {
		GooglePlayGamesHelper.getInstance().resetLeaderboards();
	}
	
	/**
	 * Only stores the flag; the sign-in itself happens at the next resume.
	 */
	public static void setAutoSignInOnStartup() {
		GooglePlayGamesHelper.getInstance().enableAutoSignIn();
	}
}
