/*
 * Sets a user id, leaves a breadcrumb and logs an exception through CrashUtilsJNI, then checks
 * that the FirebaseCrashlytics instance recorded all three.
 */
package com.lorritix.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CrashUtilsJNITest
{
	@Test
	public void breadcrumbAndReportReachCrashlyticsWithTheUserId()
	{
		FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
		CrashUtilsJNI.setUserIdentifier("u42");
		CrashUtilsJNI.logForCrash("opened_shop");
		CrashUtilsJNI.logException("bad_state");

		assertEquals("u42", crashlytics.userId);
		assertTrue(crashlytics.breadcrumbs.contains("opened_shop"));
		List<String> reports = crashlytics.reports;
		// The newest report must carry the exception text, the user as user=u42 and the earlier
		// breadcrumb, since both were set before the exception was logged.
		String report = reports.get(reports.size() - 1);
		assertTrue(report, report.contains("bad_state") && report.contains("user=u42") && report.contains("opened_shop"));
	}
}
