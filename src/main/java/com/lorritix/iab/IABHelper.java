/*
 * Runs in-app purchases through the Play Store billing service for a native game core. onStart
 * binds the service through a BillingConnection when a matching service resolves. The purchase,
 * restore, price-query, consume and retry methods then call that bound service and report every
 * outcome back through IABNativeInterface calls posted with runOnGLThread. A purchase starts in
 * buyProduct and its screen returns through onActivityResult under a fixed request code; an item
 * already owned is sent into the retry path instead. Consume and retry runs reread the
 * owned-purchase list each time, and products whose IDs start with "pet" are delivered without
 * being consumed unless a full restore asks otherwise.
 */
package com.lorritix.iab;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.RemoteException;

import com.lorritix.core.CriminalCase;
import com.lorritix.helpers.BaseHelper;
import com.lorritix.helpers.CrashUtilsJNI;
import com.lorritix.helpers.OsUtilsHelper;
import com.lorritix.utils.Console;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class IABHelper extends BaseHelper
{
	/**
	 * Created lazily by getInstance and then shared, so the connection and connected state belong
	 * to every caller. The price-query thread in updateProductInfo also reaches runOnGLThread
	 * through it.
	 */
	private static IABHelper instance = null;

    // Defines a static integer to be used as the identifier for an In-App
    // Billing purchase intent.
	private final static int REQUESTCODE_PURCHASE = 10501;
	
	public static String NO_GOOGLE_ACCOUNT = "NO_GOOGLE_ACCOUNT"; 

	/**
	 * Every service call below first checks connection.getService() for null, because the binding
	 * may not be in place yet.
	 */
	private BillingConnection connection;
	/**
	 * Set by onStart from whether any service answers the bind intent. isBillingAvailable also
	 * requires it, so billing counts as unavailable before onStart has run.
	 */
	private boolean connected;

	// Custom constructor
	public IABHelper()
	{
		connected = false;
		// The connection object exists from construction, but it is bound only later, by onStart.
		connection = new BillingConnection();
	}

	// Singleton (IABHelper instance creation)
	public static IABHelper getInstance()
	{
		// The first call builds the instance and later calls return the same object.
		if (instance == null)
		{
			instance = new IABHelper();
		}
			
		return instance;
	}
	
	public BillingConnection getBillingConnection() { return connection; }
		

	@Override
	public void onStart()
	{
	    // Bind the billing service explicitly to the Play Store package
	    Intent iapBindIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
	    // setPackage limits the implicit bind intent to the store package, so a service in another
	    // app declaring the same action cannot answer it.
	    iapBindIntent.setPackage("com.android.vending");
	    // With flags 0, queryIntentServices lists the services matching the intent. An empty or
	    // null result means no billing service is present, so binding is skipped and connected
	    // stays false.
	    List<ResolveInfo> resolveInfos = this.activity.getPackageManager().queryIntentServices(iapBindIntent, 0);
	    if (resolveInfos == null || resolveInfos.isEmpty())
	    {
	        // no service available to handle that intent.
	        // That means that in-app billing is not available.
	        Console.log("IABHelper", "GooglePlay in-app Billing not available!", Console.Level.ERROR);
	        connected = false;
	    }
	    else
	    {
	        connected = true;
	        // connected is set before the bind, so it records that a service exists, not that
	        // binding succeeded. isBillingAvailable also checks the connection's response code.
	        connection.bind(this.activity, iapBindIntent); 
	    }
	}

	@Override
	public void onStop()
	{
		// Unbinding is skipped when the connection or the activity is null. Any exception from
		// unbind is logged and recorded through CrashUtilsJNI rather than thrown out of the
		// lifecycle callback.
		try
		{
			if(connection != null && this.activity != null)
			{
				connection.unbind();
			}
		}
		catch (Exception e)
		{
			Console.log("IABHelper", "[IAB] IABHelper::onStop  -  Encountered an exception.", Console.Level.ERROR);
			e.printStackTrace();
			CrashUtilsJNI.logForCrash("IABHelper::OnStop() was called and tried to unbind the IABService, but no service was bound!");
		}
	}

	// Purchase Product
	public void buyProduct(String productId, final String developerPayload)
	{
		Console.log("IABHelper", "[IAB] IABHelper::buyProduct  -  productID = " + productId);
		Console.log("IABHelper", "[IAB] IABHelper::buyProduct  -  package name = " + this.activity.getPackageName());

		if(connection.getService() != null)
		{
			try
			{
				// Asks for an "inapp" purchase at billing API version 3. onActivityResult and
				// beginRetry later read developerPayload back from the purchase JSON.
				Bundle buyIntentBundle = connection.getService().getBuyIntent(3, this.activity.getPackageName(), productId, "inapp",
				                                                 developerPayload);
				Console.log("IABHelper", "[IAB] IABHelper::buyProduct  -  buyIntentBundle response code = "
				                                                 + buyIntentBundle.getInt("RESPONSE_CODE"));
				// Code 0 means the buy intent was created, and the PendingIntent in BUY_INTENT
				// opens the store's purchase screen. Code 7 (item already owned) goes to
				// beginUserInitiatedRetry for the same productId instead of buying again. Any
				// other code is only logged.
				if(buyIntentBundle.getInt("RESPONSE_CODE") == 0)
				{
					PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
					if(pendingIntent != null)
					{
						// The result arrives in onActivityResult under REQUESTCODE_PURCHASE. The
						// empty Intent adds no fill-in data, and the three zeros are flagsMask,
						// flagsValues and extraFlags.
						this.activity.startIntentSenderForResult(pendingIntent.getIntentSender(),
						                                          IABHelper.REQUESTCODE_PURCHASE, new Intent(), 0, 0, 0);
					}
					else
					{
						Console.log("IABHelper", "[IAB] IABHelper::buyProduct  -  pendingIntent is null!",
						                                                 Console.Level.ERROR);
					}
				}
				else if(buyIntentBundle.getInt("RESPONSE_CODE") == 7)
				{
					// The item is already owned: retry delivering it
					beginUserInitiatedRetry(productId);
				}
			}
			catch(Exception e)
			{
				// An exception from the remote call or from starting the intent sender is only
				// logged. No failure callback reaches the core here, unlike the cancel and error
				// paths in onActivityResult.
				Console.log("IABHelper", "[IAB] IABHelper::buyProduct  -  Encountered an exception.", Console.Level.ERROR);
				e.printStackTrace();
			}
		}
		else
		{
			Console.log("IABHelper", "[IAB] IABHelper::buyProduct  -  mServiceConnection.getService() returned null",
			                                                 Console.Level.ERROR);
		}
	}

	/**
	 * Reached from onActivityResult once the purchase JSON yields a productId. The raw purchase
	 * data and signature are passed on unchanged, together with the fields parsed from them.
	 */
	void onBuyProductSuccessful(final String productId, final String purchaseData, final String dataSignature, final String orderId, final String developerPayload)
	{
		Console.log("IABHelper", "[IAB] IABHelper::onBuyProductSuccessful  -  productID: " + productId);

		// The native call is posted through runOnGLThread rather than made here. Every
		// IABNativeInterface call in this class is made the same way.
		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				IABNativeInterface.nativeOnBuyProductSuccessful(productId, purchaseData, dataSignature, orderId, developerPayload);
			}
		});
	}

	void onBuyProductCancelled()
	{
		Console.log("IABHelper", "[IAB] IABHelper::onBuyProductCancelled");

		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				IABNativeInterface.nativeOnBuyProductCancelled();
			}
		});
	}

	void onBuyProductError()
	{
		Console.log("IABHelper", "[IAB] IABHelper::onBuyProductError");

		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				IABNativeInterface.nativeOnBuyProductError();
			}
		});
	}

	// Other methods
	public void restorePurchases()
	{
		Console.log("IABHelper", "[IAB] IABHelper::restorePurchases");
		// The whole query runs inside runOnUiThread. It reports exactly one of no-products,
		// success or failure, except when the service is null, which is only logged.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				if(connection.getService() != null)
				{
					try
					{
						// We use "inapp" because we don't want subscriptions.
						Bundle purchasesBundle = connection.getService().getPurchases(3, activity.getPackageName(),
						                                                  "inapp", "");
						Console.log("IABHelper", "[IAB] IABHelper::restorePurchases  -  purchasesBundle response code = "
						                                                  + purchasesBundle.getInt("RESPONSE_CODE"));
						if(purchasesBundle.getInt("RESPONSE_CODE") == 0/*BILLING_RESPONSE_RESULT_OK*/)
						{
							ArrayList<String> inappPurchaseDataList = purchasesBundle.getStringArrayList(
							"INAPP_PURCHASE_DATA_LIST");
							// An empty list goes to onRestoreNoProductsToRestore. A non-empty list
							// that holds no pet products still goes to onRestoreSuccessful, with
							// two empty arrays.
							if(inappPurchaseDataList.size() == 0)
							{
								onRestoreNoProductsToRestore();
							}
							else
							{
								List<String> productIDList = new ArrayList<String>();
								List<String> purchaseDataList = new ArrayList<String>();
								String purchaseData, productID;

								// purchaseData is a JSON object. We only need the "productId" from it
								// yes thats "productId" not "productID" (capital Id)
								for(Iterator<String> iter = inappPurchaseDataList.iterator(); iter.hasNext();)
								{
									purchaseData = iter.next();
									productID = null;

									JSONObject jsonObject = null;
									if(purchaseData != null)
									{
										jsonObject = new JSONObject(purchaseData);
									}

									if(jsonObject != null)
									{
										// getString throws JSONException when productId is
										// missing. The outer catch then ends the whole restore
										// with onRestoreFailed, even if other entries were valid.
										productID = jsonObject.getString("productId");
									}

									Console.log("IABHelper", "[IAB] IABHelper::restorePurchases  -  Found product to restore: " + productID);

									// Filter only pets
									if(productID != null && productID.substring(0, 3).equals("pet"))
									{
										// Only IDs whose first three characters are "pet" are
										// kept; for example "pet_dog" is restored and "coins100"
										// is dropped. Both lists grow together, so index i of one
										// matches index i of the other.
										productIDList.add(productID);
										purchaseDataList.add(purchaseData);
									}
								}

								// The arrays are sized exactly from the lists and keep their
								// pairing by index.
								String[] productIDArray = productIDList.toArray(new String[productIDList.size()]);
								String[] purchaseDataArray =
								purchaseDataList.toArray(new String[purchaseDataList.size()]);
								
								onRestoreSuccessful(productIDArray, purchaseDataArray);
							}
						}
						else
						{
							onRestoreFailed();
						}
					}
					catch(Exception e)
					{
						Console.log("IABHelper", "[IAB] IABHelper::restorePurchases  -  Encountered an exception.",
						                                                  Console.Level.ERROR);
						e.printStackTrace();
						onRestoreFailed();
					}
				}
				else
				{
					Console.log("IABHelper",
					                                                  "[IAB] IABHelper::restorePurchases  -  mServiceConnection.getService() returned null",
					                                                  Console.Level.ERROR);
				}
			}
		});
	}

	void onRestoreSuccessful(final String[] productIDs, final String[] purchaseData)
	{
		Console.log("IABHelper", "[IAB] IABHelper::onRestoreSuccessful");
		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				IABNativeInterface.nativeOnRestoreSuccessful(productIDs, purchaseData);
			}
		});
	}

	void onRestoreFailed()
	{
		Console.log("IABHelper", "[IAB] IABHelper::onRestoreFailed");

		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				IABNativeInterface.nativeOnRestoreFailed();
			}
		});
	}

	void onRestoreNoProductsToRestore()
	{
		Console.log("IABHelper", "[IAB] IABHelper::onRestoreNoProductsToRestore");

		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				IABNativeInterface.nativeOnRestoreNoProductsToRestore();
			}
		});
	}

	public void updateProductInfo(final String productIdList)
	{
		Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo");
		
		// The work runs on a newly started thread. Each product's details are posted to the native
		// side as soon as they are parsed, not collected first.
		Thread t = new Thread(new Runnable() {
			
			public void run() {
				// productIdList is a "|"-separated string, and split takes a regex, so the bar is
				// escaped; for example "a|b" becomes [a, b]. The copy is a LinkedList because the
				// loop removes IDs through its iterator, which the fixed-size list from
				// Arrays.asList does not allow.
				List<String> productIdCopy = new LinkedList<String>(Arrays.asList(productIdList.split("\\|")));
			      
				// IDs go to getSkuDetails in batches of at most 20; for example 45 IDs are sent as
				// 20, 20 and 5. Each batch is removed from the copy, so the loop ends once the
				// copy is empty.
				while(productIdCopy.isEmpty() == false) {
					ArrayList<String> querySkus = new ArrayList<String>();
					Iterator<String> iter = productIdCopy.iterator();
					for(int inc = 0;
					    iter.hasNext() && inc < 20; 
					    inc++) {
						String id = iter.next();
						querySkus.add(id);
						Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  Product in this group: " + id);
						iter.remove();
					}
					
					Bundle skuDetails = null;
					Bundle query = new Bundle();
					query.putStringArrayList("ITEM_ID_LIST", querySkus);
					// The batch size is kept so the reply can be checked for products the service
					// left out.
					int arraySize = querySkus.size();
					Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  Size of IABHelper.mProductIDs array: " + arraySize);
					
					// When the service is null or the call throws, skuDetails stays null and this
					// batch is logged and skipped. The loop still goes on to the next batch.
					if(connection.getService() != null)
					{
						try
						{
							Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  Attempting to get SKU details...");
							skuDetails = connection.getService().getSkuDetails(
							3, activity.getPackageName(), "inapp", query);
						}
						catch(Exception e)
						{
							Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  Exception was caught.");
							skuDetails = null;
							e.printStackTrace();
						}
					}
					else
					{
						Console.log("IABHelper",
						"[IAB] IABHelper::updateProductInfo  -  mServiceConnection.getService() returned null",
						Console.Level.ERROR);
					}
					
					if(skuDetails != null)
					{
						try
						{
							if(skuDetails.getInt("RESPONSE_CODE") == 0/*BILLING_RESPONSE_RESULT_OK*/)
							{
								Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  Response Code: BILLING_RESPONSE_RESULT_OK");
								
								ArrayList<String> responseList = skuDetails.getStringArrayList("DETAILS_LIST");
								
								if(responseList != null)
								{
									Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  Size of responseList array: " + responseList.size());
									String response;
									
									// Sanity checks
									int responseSize = responseList.size();
									// For example, 20 IDs sent and 18 returned logs that 2 are
									// missing. Missing products get no native callback.
									if(responseSize < arraySize)
									{
										Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  " + (arraySize - responseSize) + " product(s) were not returned by the billing service and are likely not supported on Android.", Console.Level.WARNING);	
									}

									for(Iterator<String> resIter = responseList.iterator(); resIter.hasNext();)
									{
										response = resIter.next();
										
										// A JSONException from any item ends this batch in the
										// catch below. Items already posted stay posted, and later
										// batches still run.
										JSONObject jsonItem = new JSONObject(response);
										double micros = 0;
										try {
											// price_amount_micros is the price times 1,000,000, so
											// dividing by one million gives the unit price; for
											// example 1990000 becomes 1.99.
											micros = Double.parseDouble(jsonItem.getString("price_amount_micros"));
										} catch(Exception e) 
										{
											// The price stays at 0 when it can't be parsed
										}
										final double itemPriceInUnit = micros / (double)1000000;
										final String productId = jsonItem.getString("productId");
										final String title = jsonItem.getString("title");
										final String currencyCode = jsonItem.getString("price_currency_code");
										// The display string is built by OsUtilsHelper from the
										// parsed amount and the currency code.
										final String formatedPriceString = OsUtilsHelper.getFormattedPrice(itemPriceInUnit, currencyCode);
										
										// Each item's values sit in final locals, so every posted
										// Runnable reports its own product.
										IABHelper.getInstance().runOnGLThread(new Runnable()
										{
											@Override
											public void run()
											{
												IABNativeInterface.nativeOnProductInfoReceived(productId,
												title,
												formatedPriceString,
												itemPriceInUnit,
												currencyCode);
											}
										});
									}
								}
							}
							else
							{
								Console.log("IABHelper", "[IAB] IABHelper::updateProductInfo  -  Response Code: "
								+ skuDetails.getInt("RESPONSE_CODE"), Console.Level.ERROR);
							}
						}
						catch(JSONException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						Console.log("IABHelper",
						"[IAB] IABHelper::updateProductInfo  -  Failed to populate skuDetails.");
					}
				}
			}
		});
		
		t.start();
	}

	/**
	 * Consumes the named product and delivers it to the core if the consume succeeds.
	 */
	public void consumeProduct(String productId)
	{
		consumePurchaseFlow(productId, true, false, false, false);
	}

	public void consumeProductSilently(String productId)
	{
		// Like consumeProduct, but with deliverResult false. Consumed IDs are not delivered and a
		// run that matches nothing reports no failure. Other failures still reach
		// notifyConsumeFailed.
		consumePurchaseFlow(productId, false, false, false, false);
	}

	public void retryConsumeProduct(String productId, boolean isUserInitiated)
	{
		// Marks the run as a retry. This changes which failures report with true and lets an
		// automatic retry carry on past a failed consume.
		consumePurchaseFlow(productId, true, true, isUserInitiated, false);
	}

	public void consumeAllPurchases()
	{
		// A null productId selects every owned purchase, and fullRestore lets pet products be
		// consumed too. deliverResult is false, so consumed IDs are not delivered.
		consumePurchaseFlow(null, false, true, false, true);
	}

	/**
	 * Reads the owned purchases and picks those matching productId, or all of them when it is
	 * null. It consumes each through its purchaseToken and collects the IDs to deliver. The flags
	 * decide pet handling, what notifyConsumeFailed is told and whether a failure stops the loop.
	 */
	void consumePurchaseFlow(String productId, boolean deliverResult, boolean isRetry, boolean userInitiated, boolean fullRestore)
	{
		// Parameters are copied into finals so the Runnable below can capture them.
		final String productIDToConsume = productId;
		final boolean deliverPurchaseResultToCore = deliverResult;
		final boolean isComingFromRetry = isRetry;
		final boolean isUserInitiated = userInitiated;
		final boolean isFullRestore = fullRestore;

		Console.log("IABHelper", "[IAB] IABHelper::consumePurchase");

		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// List of purchases which will be delivered to the core
				ArrayList<String> productsToDeliver = new ArrayList<String>();

				ArrayList<String> inappPurchaseDataList = null;
				// -1 stands for "no response". With a null service it reaches the check below and
				// is reported as a consume failure.
				int responseCode = -1;
				if(connection.getService() != null)
				{
					try
					{
						Bundle purchasesBundle = connection.getService().getPurchases(3,
						                                                  activity.getPackageName(), "inapp", "");
						inappPurchaseDataList = purchasesBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						responseCode = purchasesBundle.getInt("RESPONSE_CODE");
					}
					catch(Exception e)
					{
						// Getting the list of purchases failed
						Console.log("IABHelper",
						                                                  "[IAB] IABHelper::consumePurchase  - failed to retrieve unconsumed product list",
						                                                  Console.Level.ERROR);
						e.printStackTrace();
						// Failures pass !isRetry || isUserInitiated: a plain consume passes true,
						// an automatic retry false and a user-initiated retry true.
						notifyConsumeFailed(!isComingFromRetry || isUserInitiated);
						return;
					}
				}
				else
				{
					Console.log("IABHelper",
					                                                  "[IAB] IABHelper::consumePurchase  -  mServiceConnection.getService() returned null",
					                                                  Console.Level.ERROR);
				}

				if(responseCode != 0/*BILLING_RESPONSE_RESULT_OK*/)
				{
					Console.log("IABHelper",
					                                                  "[IAB] IABHelper::consumePurchase  - getPurchases failed with error code "
					                                                  + responseCode,
					                                                  Console.Level.ERROR);
					notifyConsumeFailed(isComingFromRetry == false || isUserInitiated);
					return;
				}

				// On successful return with no products to consume,
				// dont notify anything
				if(inappPurchaseDataList == null)
				{
					// A successful response that has no list ends the run without delivering or
					// notifying.
					return;
				}

				// purchaseData is a JSON object. We only need the "productId" from it
				// yes thats "productId" not "productID" (capital Id)
				String purchaseData, purchaseProductID = null, purchaseToken = null;
				for(Iterator<String> iter = inappPurchaseDataList.iterator(); iter.hasNext();)
				{
					purchaseData = iter.next();
					purchaseProductID = null;
					JSONObject jsonObject = null;
					try
					{
						if(purchaseData != null)
						{
							jsonObject = new JSONObject(purchaseData);
						}

						if(jsonObject != null)
						{
							purchaseProductID = jsonObject.getString("productId");
						}
					}
					catch(JSONException e)
					{
						// Parsing this element failed, skip it
						Console.log("IABHelper",
						                                                  "[IAB] IABHelper::consumePurchase  - failed to parse purchaseData as json",
						                                                  Console.Level.ERROR);
						e.printStackTrace();
						notifyConsumeFailed(isComingFromRetry == false || isUserInitiated);
						// A malformed entry reports a failure and the loop moves on to the next
						// purchase instead of stopping the run.
						continue;
					}

					// productIDToConsume is null when every purchase is to be consumed, so either
					// 1) Consume a product matching a specific ID
					// 2) Consume ALL products
					if((productIDToConsume != null && productIDToConsume.equals(purchaseProductID))
					|| (productIDToConsume == null && purchaseProductID != null))
					{
						// Grab the token and consume the purchase
						// Pets are only consumed on a full restore
						if(purchaseProductID.substring(0, 3).equals("pet") != true || isFullRestore)
						{
							// Reached for matching non-pet purchases, and for any match on a full
							// restore. For example, consumeProduct("pet_cat") delivers the pet
							// without consuming it, while consumeAllPurchases consumes it.
							try
							{
								purchaseToken = jsonObject.getString("purchaseToken");
							}
							catch(JSONException e)
							{
								Console.log("IABHelper",
								                                                  "[IAB] IABHelper::consumePurchase  - failed to parse purchaseToken for productID: "
								                                                  + purchaseProductID,
								                                                  Console.Level.ERROR);
								e.printStackTrace();
								// Unlike the other failure paths, a missing purchaseToken passes
								// only isUserInitiated, so a plain consume reports it with false.
								notifyConsumeFailed(isUserInitiated);
								continue;
							}

							// Try to consume the purchase
							int result = -1, attemptCount = 0;
							// Runs exactly once, because attemptCount < 1 fails after the first
							// pass. A RemoteException or a null service leaves result at -1, which
							// counts as a failure.
							do
							{
								if(connection.getService() != null)
								{
									try
									{
										result = connection.getService().consumePurchase(3, activity.getPackageName(),
										                                                                     purchaseToken);
									}
									catch(RemoteException e)
									{
										Console.log("IABHelper",
										                                                  "[IAB] IABHelper::consumePurchase  - failed contact IAB native intent at attempt: "
										                                                  + attemptCount
										                                                  + " for purchase token: "
										                                                  + purchaseToken,
										                                                  Console.Level.ERROR);
										e.printStackTrace();
									}
								}
								else
								{
									Console.log("IABHelper",
									                                                  "[IAB] IABHelper::consumePurchase  -  mServiceConnection.getService() returned null",
									                                                  Console.Level.ERROR);
								}
								++attemptCount;
							}while(result != 0/*BILLING_RESPONSE_RESULT_OK*/ && attemptCount < 1);

							if(result != 0)
							{
								Console.log("IABHelper",
								                                                  "[IAB] IABHelper::consumePurchase  -  Failed to consume \"" + purchaseProductID
								                                                  + "\" with error code " + result, Console.Level.ERROR);

								notifyConsumeFailed(isComingFromRetry == false || isUserInitiated);

								// Only an automatic retry goes on with the other purchases
								if (!(isComingFromRetry && isUserInitiated == false))
								{
									// A plain consume or a user-initiated retry stops at the first
									// failed consume. Later purchases in the list are left alone,
									// and nothing collected so far is delivered.
									return;
								}
							}
							else
							{
								Console.log("IABHelper",
								                                                  "[IAB] IABHelper::consumePurchase  -  Successfully consumed \"" + purchaseProductID
								                                                  + "\"");

								// Successful consumes are collected and delivered together after
								// the loop.
								productsToDeliver.add(purchaseProductID);

								// Tell the core that the user initiated retry succeeded
								if(isUserInitiated)
								{
									runOnGLThread(new Runnable()
									{
										@Override
										public void run()
										{
											IABNativeInterface.nativeOnUserInitiatedRetrySuccessful();
										}
									});
								}
							}
						}
						else
						{
							// If this was a user initiated retry, and the purchase is a pet, let it slide
							if(isComingFromRetry == false || isUserInitiated == true)
							{
								// This product is a pet: deliver it without consuming it
								productsToDeliver.add(purchaseProductID);

								// Tell the core that the user initiated retry succeeded
								if(isUserInitiated)
								{
									runOnGLThread(new Runnable()
									{
										@Override
										public void run()
										{
											IABNativeInterface.nativeOnUserInitiatedRetrySuccessful();
										}
									});
								}
							}

							// Pets skipped by an automatic retry are neither consumed nor
							// delivered. In every other mode they are delivered without being
							// consumed.
							Console.log("IABHelper",
							                                                  "[IAB] IABHelper::consumePurchase  -  Did not consume \"" + purchaseProductID
							                                                  + "\" as it is a pet");
						}
					}
				}

				// Delivery happens only when deliverResult is set. A non-retry run that delivers
				// nothing reports a failure with true, for example consumeProduct for an ID the
				// user does not own.
				if(deliverPurchaseResultToCore)
				{
					if(productsToDeliver.size() > 0)
					{
						String[] productsToDeliverArray = productsToDeliver.toArray(new String[productsToDeliver.size()]);
						
						deliverConsumedPurchases(productsToDeliverArray);
					}
					else if(isComingFromRetry == false)
					{
						notifyConsumeFailed(true); // If called normally, there should be a purchase
					}
				}
			}
		});
	}

	void deliverConsumedPurchases(final String[] productIDs)
	{
		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				IABNativeInterface.nativeDeliverConsumedPurchases(productIDs);
			}
		});
	}

	void notifyConsumeFailed(final boolean allowForDuplicateSuccessAndFailure)
	{
		runOnGLThread(new Runnable()
		{
			@Override
			public void run()
			{
				// The flag is passed through unchanged to the native side.
				IABNativeInterface.nativeOnConsumePurchasesFailed(allowForDuplicateSuccessAndFailure);
			}
		});
	}

	public void beginAutomaticRetry()
	{ 
		Console.log("IABHelper", "[IAB] IABHelper::beginAutomaticRetry");
		
		// A null productId with isUserInitiated false makes beginRetry scan every owned purchase
		// except the excluded prefixes.
		beginRetry(null, false);
	}

	public void beginUserInitiatedRetry(String productId)
	{ 
		Console.log("IABHelper", "[IAB] IABHelper::beginUserInitiatedRetry  -  productId == " + productId);
		
		// Also reached from buyProduct when the store reports the item as already owned.
		beginRetry(productId, true);
	}

	void beginRetry(String productId, boolean isUserInitiated)
	{ 
		Console.log("IABHelper", "[IAB] IABHelper::beginRetry");
		
		final String productIDToConsume = productId;
		final boolean bIsUserInitiated = isUserInitiated;

		// Nothing is consumed here. Each chosen purchase is posted to
		// nativeVerifyAndConsumeOnRetry with its data and signature, and the next step is left to
		// the native side.
		runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{ 
				if(connection.getService() != null)
				{
					try
					{
						Bundle purchasesBundle = connection.getService().getPurchases(3,
						                                                  activity.getPackageName(), "inapp", "");
						
						ArrayList<String> inappPurchaseDataList = purchasesBundle.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
						ArrayList<String> inappDataSignatureList = purchasesBundle.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
						
						// Data and signatures are paired by index, so a size mismatch ends the
						// whole retry with no native callback.
						if(inappPurchaseDataList.size() != inappDataSignatureList.size())
						{
							// This shouldn't happen. Both lists come from the same Bundle object
							Console.log("IABHelper",
							                                                  "[IAB] IABHelper::beginRetry  -  Google Play returned mismatched data and signature lists!",
							                                                  Console.Level.ERROR);
							return;
						}
						
						// purchaseData is a JSON object. We only need the "productId" from it
						// yes thats "productId" not "productID" (capital Id)
						String purchaseData, dataSignature, purchaseProductID, orderId, developerPayload;

						for(int i = 0; i < inappPurchaseDataList.size(); ++i)
						{
							purchaseData = inappPurchaseDataList.get(i);
							dataSignature = inappDataSignatureList.get(i);

							purchaseProductID = null;
							orderId = null;
							developerPayload = null;

							JSONObject jsonObject = null;
							if(purchaseData != null)
							{
								jsonObject = new JSONObject(purchaseData);
							}

							if(jsonObject != null)
							{
								purchaseProductID = jsonObject.getString("productId");
							}
							else
							{
								// Couldn't parse productID from purchase data
								purchaseProductID = "null";
							}

							// A null purchaseData entry gets the text "null" as its ID, so the
							// string checks below never run on a null reference.
							if(bIsUserInitiated)
							{
								// Find the product matching the user initiated product ID
								if(purchaseProductID.equals(productIDToConsume) == false)
								{
									continue;
								}
							}
							else
							{
								// Skip pets, hams, reports and instants; any other product is passed on
								if(purchaseProductID.length() >= 3
								&& (purchaseProductID.substring(0, 3).equals("pet")
								|| purchaseProductID.substring(0, 3).equals("ham")))
								{
									// Automatic retries skip IDs starting with "pet", "ham",
									// "report" or "instant". The length checks stop substring from
									// throwing on short IDs; for example "ab" passes every check
									// and is retried.
									continue;
								}
								else if(purchaseProductID.length() >= 6
								&& purchaseProductID.substring(0, 6).equals("report"))
								{
									continue;
								}
								else if(purchaseProductID.length() >= 7
								&& purchaseProductID.substring(0, 7).equals("instant"))
								{
									continue;
								}
							}
		
							// Found a product to retry. Start verifying and consuming flow
							if(jsonObject != null)
							{
								// orderId and developerPayload are optional and stay null when
								// absent or when the entry had no JSON.
								if(jsonObject.has("orderId"))
								{
									orderId = jsonObject.getString("orderId");
								}
	
								if(jsonObject.has("developerPayload"))
								{
									developerPayload = jsonObject.getString("developerPayload");
								}
							}

							// Fresh finals in each iteration let every posted Runnable carry its
							// own purchase.
							final String productIDtoPass = purchaseProductID;
							final String purchaseDatatoPass = purchaseData;
							final String dataSignaturetoPass = dataSignature;
							final String orderIDtoPass = orderId;
							final String developerPayloadtoPass = developerPayload;

							runOnGLThread(new Runnable()
							{
								@Override
								public void run()
								{
									IABNativeInterface.nativeVerifyAndConsumeOnRetry(productIDtoPass,
									                                                         purchaseDatatoPass,
									                                                         dataSignaturetoPass,
									                                                         orderIDtoPass,
									                                                         developerPayloadtoPass,
									                                                         bIsUserInitiated);
								}
							});

							if(bIsUserInitiated)
							{
								// A user-initiated retry posts only the first matching purchase.
								// An automatic retry posts every purchase that passed the filters.
								return; // User initiated so we only take out the first purchase
							}
						}
					}
					catch(Exception e)
					{
						// Any exception, such as a JSONException from a malformed entry, ends the
						// whole scan. Purchases already posted stay posted.
						Console.log("IABHelper", "[IAB] IABHelper::beginRetry  -  hit an exception",
						                                                  Console.Level.ERROR);
						e.printStackTrace();
					}
				}
				else
				{
					Console.log("IABHelper",
					                                                  "[IAB] IABHelper::beginRetry  -  mServiceConnection.getService() returned null",
					                                                  Console.Level.ERROR);
				}
			}
		});
	}
	
	public boolean isBillingAvailable() {
		// True only when onStart found a billing service and the connection's stored response code
		// is 0.
		boolean result = connected && connection.getBillingResponseCode() == 0;
		
		return result;
	}
	
	/**
	 * Shows a dialog that setCancelable(false) keeps from being dismissed by back or an outside
	 * touch. Only its OK button closes it, and that press posts nativeAbortTransactions.
	 */
	public void showErrorDialogAndAbort(final String title, final String message)
	{
		Console.log("IABHelper", "[IAB] IABHelper::showErrorDialogAndAbort  -  \"" + title + " : " + message + "\"", Console.Level.ERROR);
		
		runOnUiThread(
			new Runnable()
			{
				@Override public void run()
				{
					AlertDialog.Builder alertBox = new AlertDialog.Builder(CriminalCase.getContext());
					alertBox.setTitle(title);
					alertBox.setMessage(message);
					alertBox.setCancelable(false);
					alertBox.setPositiveButton("OK", new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface arg0, int arg1)
						{
							runOnGLThread(new Runnable()
							{
								@Override
								public void run()
								{
									IABNativeInterface.nativeAbortTransactions();
								}
							});
						}
					});
					alertBox.create().show();
				}
			}
		);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent returnData)
	{
		// Results for other request codes are ignored. For a purchase, RESULT_OK with a parsable
		// productId reports success and RESULT_CANCELED reports cancellation. Anything else,
		// including RESULT_OK with missing or bad JSON, reports an error.
		if(requestCode == IABHelper.REQUESTCODE_PURCHASE)
		{
			Console.log("IABHelper", "[IAB] IABHelper::onActivityResult  -  requestCode = IABHelper.REQUESTCODE_PURCHASE");
			if(resultCode == Activity.RESULT_OK)
			{
				// The store returns the purchase JSON and its signature in these two extras.
				String purchaseData     = returnData.getStringExtra("INAPP_PURCHASE_DATA");
				String dataSignature    = returnData.getStringExtra("INAPP_DATA_SIGNATURE");

				Console.log("IABHelper", "[IAB] IABHelper::onActivityResult  -  resultCode = RESULT_OK");

				String sku = null;
				String developerPayload = null;
				String orderId = null;
				try
				{
					JSONObject jsonObject = null;
					if(purchaseData != null)
					{
						jsonObject = new JSONObject(purchaseData);
					}

					if(jsonObject != null)
					{
						// A missing productId throws here and leaves sku null, so the catch falls
						// through to onBuyProductError. orderId and developerPayload are read only
						// when present.
						sku = jsonObject.getString("productId");
					}

					if(jsonObject != null)
					{
						if(jsonObject.has("orderId"))
						{
							orderId = jsonObject.getString("orderId");
						}

						if(jsonObject.has("developerPayload"))
						{
							developerPayload = jsonObject.getString("developerPayload");
						}
					}

					Console.log("IABHelper", "[IAB] IABHelper::onActivityResult  -  SKU: " + sku);
				}
				catch(Exception e)
				{
					Console.log("IABHelper", "[IAB] IABHelper::onActivityResult  -  Something failed when parsing the json");
					e.printStackTrace();
				}

				if(sku != null)
				{
					onBuyProductSuccessful(sku, purchaseData, dataSignature, orderId, developerPayload);
				}
				else
				{
					onBuyProductError();
				}
			}
			else if(resultCode == Activity.RESULT_CANCELED)
			{
				Console.log("IABHelper", "[IAB] IABHelper::onActivityResult  -  resultCode = RESULT_CANCELED");
				// User cancelled the purchase
				onBuyProductCancelled();
			}
			else
			{
				Console.log("IABHelper", "[IAB] IABHelper::onActivityResult  -  Purchase Failed!!!");
				onBuyProductError();
			}
		}
	}
}
