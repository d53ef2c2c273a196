package com.google.firebase.crashlytics;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Firebase Crashlytics, whose client needs Firebase's servers: it keeps the
 * breadcrumbs, the non-fatal reports (each with the user id in force and the breadcrumbs before
 * it) and the user id, and logs each.
 */
public class FirebaseCrashlytics
{
	private static final String TAG = "Crashlytics";
	private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

	public final List<String> breadcrumbs = new ArrayList<>();
	public final List<String> reports = new ArrayList<>();
	public String userId = "";

	public static FirebaseCrashlytics getInstance()
	{
		return instance;
	}

	public synchronized void log(String message)
	{
		breadcrumbs.add(message);
		Log.i(TAG, "breadcrumb: " + message);
	}

	public synchronized void recordException(Throwable throwable)
	{
		String report = "non-fatal " + throwable + " user=" + userId + " breadcrumbs=" + breadcrumbs;
		reports.add(report);
		Log.i(TAG, "report: " + report);
	}

	public synchronized void setUserId(String id)
	{
		userId = id;
		Log.i(TAG, "user id: " + id);
	}
}
