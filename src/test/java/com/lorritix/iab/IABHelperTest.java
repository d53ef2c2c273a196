/*
 * Tests the billing helper against a PaidStore installed as the Play Store. Each helper call is
 * followed by core(), which runs pending work and returns the calls the helper made to the core.
 * The store records the size of each product-info request and removes consumed purchases from its
 * owned list, so tests can check both the store's side and the core's side.
 */
package com.lorritix.iab;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.lorritix.core.CriminalCase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.List;

import standins.Core;
import standins.Device;
import standins.PaidStore;
import standins.PlayStore;

@RunWith(RobolectricTestRunner.class)
public class IABHelperTest
{
	/**
	 * JUnit makes a new instance for each test, so every test gets a fresh store and owned
	 * purchases do not carry over.
	 */
	private final PaidStore store = new PaidStore();
	private CriminalCase activity;
	private IABHelper helper;

	@Before
	public void launch() throws Exception
	{
		// Prices are in micros: 990000 is 0.99, which reaches the core as €0.99 and 0.99.
		PlayStore.addProduct("pet_cat", "Cat", 990000, "EUR");
		PlayStore.install(store);
		activity = Device.launch();
		helper = IABHelper.getInstance();
		Core.unread();
	}

	private List<String> core()
	{
		Device.idle();
		return Core.unread();
	}

	@Test
	public void billingIsAvailableOnlyWithTheStoreInstalled()
	{
		assertTrue(helper.isBillingAvailable());
		// Uninstalling and relaunching makes billing unavailable, and the helper logs this under
		// its tag.
		PlayStore.uninstall();
		Device.relaunch();
		assertFalse(helper.isBillingAvailable());
		assertTrue(ShadowLog.getLogsForTag("IABHelper").stream().anyMatch(log -> log.msg.contains("not available")));
	}

	@Test
	public void productInfoIsAskedInGroupsOf20AndReachesTheCore() throws Exception
	{
		// pet_cat, an unknown id and 20 gems make 22 ids, asked about as a group of 20 and then
		// one of 2; the unknown id gets no answer, so 21 products reach the core.
		StringBuilder ids = new StringBuilder("pet_cat|unknown");
		for (int i = 0; i < 20; i++)
		{
			PlayStore.addProduct("gem_" + i, "Gems", 1990000, "USD");
			ids.append("|gem_").append(i);
		}
		helper.updateProductInfo(ids.toString());
		List<String> calls = core();
		assertEquals(Arrays.asList(20, 2), store.groups);
		assertEquals(21, calls.size());
		assertTrue(calls.toString(), calls.contains("nativeOnProductInfoReceived(pet_cat, Cat, €0.99, 0.99, EUR)"));
	}

	@Test
	public void buyOpensThePurchaseScreenAndTellsTheCoreEachResult() throws Exception
	{
		helper.buyProduct("pet_cat", "payload1");
		Device.idle();
		ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(10501, screen.requestCode);

		// Each result from the purchase screen gives one core call. Cancel gives cancelled. OK
		// with purchase JSON and a signature gives success with the product, data, signature,
		// orderId and payload. OK with data that is not JSON, or the code 6, gives an error.
		shadowOf(activity).callOnActivityResult(10501, Activity.RESULT_CANCELED, new Intent());
		assertEquals(Arrays.asList("nativeOnBuyProductCancelled()"), core());
		String data = "{\"productId\":\"pet_cat\",\"orderId\":\"o1\",\"developerPayload\":\"payload1\"}";
		shadowOf(activity).callOnActivityResult(10501, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", data).putExtra("INAPP_DATA_SIGNATURE", "sig"));
		assertEquals(Arrays.asList("nativeOnBuyProductSuccessful(pet_cat, " + data + ", sig, o1, payload1)"), core());
		shadowOf(activity).callOnActivityResult(10501, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "not json"));
		shadowOf(activity).callOnActivityResult(10501, 6, new Intent());
		assertEquals(Arrays.asList("nativeOnBuyProductError()", "nativeOnBuyProductError()"), core());

		// Once the store owns pet_cat its buy intent answers with code 7, and the helper passes
		// the owned purchase to the core to verify and consume instead.
		store.own("pet_cat");
		helper.buyProduct("pet_cat", "payload1");
		assertEquals(Arrays.asList("nativeVerifyAndConsumeOnRetry(pet_cat, " + store.owned.get(0) + ", signature, order-0, payload, true)"), core());
	}

	@Test
	public void restoreHandsOnlyPetsToTheCore() throws Exception
	{
		// With nothing owned, restore reports nothing to restore; with a gem and a pet owned, only
		// the pet and its purchase data are passed on; a purchases response of 6 reports failure.
		helper.restorePurchases();
		assertEquals(Arrays.asList("nativeOnRestoreNoProductsToRestore()"), core());
		store.own("gem_pack").own("pet_dog");
		helper.restorePurchases();
		assertEquals(Arrays.asList("nativeOnRestoreSuccessful([pet_dog], [" + store.owned.get(1) + "])"), core());
		store.purchasesResponse = 6;
		helper.restorePurchases();
		assertEquals(Arrays.asList("nativeOnRestoreFailed()"), core());
	}

	@Test
	public void consumeUsesUpWhatTheStoreHoldsAndKeepsPetsUntilAFullRestore() throws Exception
	{
		// With nothing owned the consume fails. Once purchases exist, consumeProduct uses up
		// gem_pack and reports it, while the silent consume leaves pet_dog owned and reports
		// nothing.
		helper.consumeProduct("gem_pack");
		assertEquals(Arrays.asList("nativeOnConsumePurchasesFailed(true)"), core());
		store.own("gem_pack").own("pet_dog");
		helper.consumeProduct("gem_pack");
		helper.consumeProductSilently("pet_dog");
		assertEquals(Arrays.asList("nativeDeliverConsumedPurchases([gem_pack])"), core());
		assertEquals(1, store.owned.size());
		// A retry for pet_dog reports success and delivers it, and consumeAllPurchases then
		// empties the store.
		helper.retryConsumeProduct("pet_dog", true);
		assertEquals(Arrays.asList("nativeOnUserInitiatedRetrySuccessful()", "nativeDeliverConsumedPurchases([pet_dog])"), core());
		helper.consumeAllPurchases();
		Device.idle();
		assertTrue(store.owned.isEmpty());
	}

	@Test
	public void retriesHandOwnedPurchasesToTheCore() throws Exception
	{
		// Six purchases, with gem_pack owned twice at indexes 4 and 5; the automatic retry sends
		// the core two calls, the first for the purchase at index 4, ending in false.
		store.own("pet_dog").own("ham_1").own("report_2").own("instant_3").own("gem_pack").own("gem_pack");
		helper.beginAutomaticRetry();
		List<String> calls = core();
		assertEquals(2, calls.size());
		assertTrue(calls.get(0), calls.get(0).startsWith("nativeVerifyAndConsumeOnRetry(gem_pack, " + store.owned.get(4)) && calls.get(0).endsWith("false)"));
		// A user-initiated retry for gem_pack sends one call, for order-4, ending in true.
		helper.beginUserInitiatedRetry("gem_pack");
		calls = core();
		assertEquals(1, calls.size());
		assertTrue(calls.get(0), calls.get(0).contains("order-4") && calls.get(0).endsWith("true)"));
	}

	@Test
	public void errorDialogAbortsOnOk()
	{
		// The dialog shows the given message, and pressing OK tells the core to abort
		// transactions.
		helper.showErrorDialogAndAbort("Store", "Try later");
		Device.idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Try later", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Arrays.asList("nativeAbortTransactions()"), core());
	}
}
