/*
 * Writes to Android's Log by level: ERROR as Log.e, WARNING as Log.w, anything else as Log.d. The
 * two-argument form uses DEBUG.
 */
package com.lorritix.utils;

import android.util.Log;

public class Console
{
	public enum Level
	{
		DEBUG,
		WARNING,
		ERROR
	}

	public static void log(String tag, String message)
	{
		log(tag, message, Level.DEBUG);
	}

	public static void log(String tag, String message, Level level)
	{
		switch (level)
		{
			case ERROR:
				Log.e(tag, message);
				break;
			case WARNING:
				Log.w(tag, message);
				break;
			default:
				Log.d(tag, message);
		}
	}
}
