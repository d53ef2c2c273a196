/*
 * Launches the game activity with the Play Store present and checks three things: it becomes the
 * static context and the billing helper's activity, its onStart and onStop bind and unbind the
 * billing service, and work given to runOnGLThread runs on a thread named GLThread.
 */
package com.lorritix.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.lorritix.iab.IABHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standins.Device;
import standins.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class CriminalCaseTest
{
	@Test
	public void startsHandsHelpersTheActivityAndLifecycleAndRunsTheGLThread()
	{
		PlayStore.install();
		CriminalCase activity = Device.launch();
		assertSame(activity, CriminalCase.getContext());
		assertSame(activity, IABHelper.getInstance().getActivity());
		// onStart reached the billing helper, which bound the store
		assertNotNull(IABHelper.getInstance().getBillingConnection().getService());

		// A one-element array lets the lambda hand the thread name back; it stays null until
		// Device.idle runs the queued work.
		String[] thread = new String[1];
		activity.runOnGLThread(() -> thread[0] = Thread.currentThread().getName());
		Device.idle();
		assertEquals("GLThread", thread[0]);

		Device.close();
		// onStop reached it too
		assertNull(IABHelper.getInstance().getBillingConnection().getService());
	}
}
