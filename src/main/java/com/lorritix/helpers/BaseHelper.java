/*
 * Gives each helper empty lifecycle hooks to override, plus UI-thread and GL-thread shortcuts
 * routed through its activity, which stays null until CriminalCase assigns it.
 */
package com.lorritix.helpers;

import android.content.Intent;
import android.os.Bundle;

import com.lorritix.core.CriminalCase;

/**
 * Base of every helper. CriminalCase sets the activity and forwards its lifecycle.
 */
public class BaseHelper
{
	public CriminalCase activity;

	public CriminalCase getActivity()
	{
		return activity;
	}

	public void init()
	{
	}

	public void onCreate(Bundle savedInstanceState)
	{
	}

	public void onStart()
	{
	}

	public void onResume()
	{
	}

	public void onStop()
	{
	}

	public void onDestroy()
	{
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	}

	public void runOnUiThread(Runnable runnable)
	{
		activity.runOnUiThread(runnable);
	}

	/**
	 * Posts to CriminalCase's HandlerThread, so that activity's onCreate must have run.
	 */
	public void runOnGLThread(Runnable runnable)
	{
		activity.runOnGLThread(runnable);
	}
}
