package standins;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the Play Store's billing service as installed on the device. It answers unpaid:
 * it sells the products of a catalog that the run gives, owns no purchases and consumes nothing.
 * Its purchase screen is an intent that closes as cancelled.
 */
public class PlayStore extends IInAppBillingService.Stub
{
	public static final String PACKAGE = "com.android.vending";
	public static final String PURCHASE_SCREEN = "com.android.vending.billing.PURCHASE";
	private static final String TAG = "PlayStore";
	private static final Map<String, String> catalog = new LinkedHashMap<>();

	public static void addProduct(String productId, String title, long priceMicros, String currencyCode) throws JSONException
	{
		// Each detail holds only productId, title, price_amount_micros and price_currency_code;
		// the store's own JSON also carries fields such as price, type and description, which this
		// one lacks.
		catalog.put(productId, new JSONObject().put("productId", productId).put("title", title)
				.put("price_amount_micros", Long.toString(priceMicros)).put("price_currency_code", currencyCode).toString());
	}

	public static void install()
	{
		install(new PlayStore());
	}

	/**
	 * Makes the store resolvable and bindable for the billing BIND intent.
	 */
	public static void install(IInAppBillingService.Stub store)
	{
		Application application = RuntimeEnvironment.getApplication();
		ResolveInfo info = new ResolveInfo();
		info.serviceInfo = new ServiceInfo();
		info.serviceInfo.packageName = PACKAGE;
		info.serviceInfo.name = "BillingService";
		shadowOf(application.getPackageManager()).addResolveInfoForIntent(bindIntent(), info);
		shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bindIntent(), new ComponentName(PACKAGE, "BillingService"), store);
		Log.i(TAG, "installed");
	}

	public static void uninstall()
	{
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).removeResolveInfosForIntent(bindIntent(), PACKAGE);
		Log.i(TAG, "uninstalled");
	}

	private static Intent bindIntent()
	{
		return new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage(PACKAGE);
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type)
	{
		Log.i(TAG, "isBillingSupported " + apiVersion + " " + packageName + " " + type);
		// Answers 0 (OK) for any API version and type, where the real service can refuse versions
		// or types it does not support.
		return 0;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		ArrayList<String> details = new ArrayList<>();
		for (String productId : skusBundle.getStringArrayList("ITEM_ID_LIST"))
		{
			if (catalog.containsKey(productId))
				details.add(catalog.get(productId));
		}
		Log.i(TAG, "getSkuDetails " + skusBundle.getStringArrayList("ITEM_ID_LIST") + ": " + details.size() + " known");
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("DETAILS_LIST", details);
		return answer;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		Bundle answer = new Bundle();
		if (!catalog.containsKey(sku))
		{
			Log.i(TAG, "getBuyIntent " + sku + ": item unavailable");
			answer.putInt("RESPONSE_CODE", 4);
			return answer;
		}
		Log.i(TAG, "getBuyIntent " + sku + ": purchase screen");
		Intent screen = new Intent(PURCHASE_SCREEN).putExtra("productId", sku).putExtra("developerPayload", developerPayload);
		answer.putInt("RESPONSE_CODE", 0);
		answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0, screen, PendingIntent.FLAG_IMMUTABLE));
		return answer;
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Log.i(TAG, "getPurchases: none owned");
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", 0);
		answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		Log.i(TAG, "consumePurchase " + purchaseToken + ": item not owned");
		// Answers 8 (item not owned) for every token, because this store owns no purchases; the
		// real service consumes an owned purchase and answers 0.
		return 8;
	}
}
