/*
 * Binds to the billing service and keeps the IInAppBillingService proxy while connected. On
 * connection it asks once whether in-app billing API version 3 is supported and stores the reply.
 * bind must come before unbind, because bind stores the activity that both calls use.
 */
package com.lorritix.iab;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;
import com.lorritix.utils.Console;

/**
 * The connection to the Play Store's billing service.
 */
public class BillingConnection implements ServiceConnection
{
	private Activity activity;
	private IInAppBillingService service;
	/**
	 * Stays -1 until a connection answers, and keeps its previous value if isBillingSupported
	 * throws.
	 */
	private int billingResponseCode = -1;

	public void bind(Activity activity, Intent intent)
	{
		this.activity = activity;
		activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
	}

	public void unbind()
	{
		// Cleared here because onServiceDisconnected is not delivered for an explicit unbind.
		service = null;
		activity.unbindService(this);
	}

	public IInAppBillingService getService()
	{
		return service;
	}

	public int getBillingResponseCode()
	{
		return billingResponseCode;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder)
	{
		service = IInAppBillingService.Stub.asInterface(binder);
		try
		{
			billingResponseCode = service.isBillingSupported(3, activity.getPackageName(), "inapp");
		}
		catch (Exception e)
		{
			Console.log("BillingConnection", "isBillingSupported failed: " + e, Console.Level.ERROR);
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name)
	{
		service = null;
	}
}
