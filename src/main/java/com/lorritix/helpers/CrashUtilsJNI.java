/*
 * Static helpers that echo each Crashlytics call to the debug console and then forward it as a
 * breadcrumb log, a non-fatal exception or a user id.
 */
package com.lorritix.helpers;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.lorritix.utils.Console;


public class CrashUtilsJNI
{
	public static void logForCrash(String message)
	{
		Console.log("CrashUtils", "Adding Crashlytics Log: " + message, Console.Level.DEBUG);
		FirebaseCrashlytics.getInstance().log(message);
	}

	public static void logException(String message)
	{
		Console.log("CrashUtils", "Crashlytics Exception: " + message, Console.Level.DEBUG);
		// The exception is created here, so its stack trace points into this method rather than
		// the caller.
		FirebaseCrashlytics.getInstance().recordException(new Exception(message));
	}

	public static void setUserIdentifier(String id)
	{
		Console.log("CrashUtils", "Setting Crashlytics User Identifier to: " + id, Console.Level.DEBUG);
		FirebaseCrashlytics.getInstance().setUserId(id);
	}
}
