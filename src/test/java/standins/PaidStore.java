/*
 * Extends PlayStore with an owned list of purchase JSON strings: own adds to it, getPurchases
 * reports it and consumePurchase removes from it. getBuyIntent refuses products already owned, and
 * getSkuDetails records how many ids each request held before delegating.
 */
package standins;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A test's paid store: the Play Store stand-in with purchases that the test gives it, which it
 * consumes, and the groups of product ids it was asked about.
 */
public class PaidStore extends PlayStore
{
	public final ArrayList<String> owned = new ArrayList<>();
	public final List<Integer> groups = new ArrayList<>();
	/**
	 * RESPONSE_CODE returned by getPurchases; it is 0 unless a test sets another code.
	 */
	public int purchasesResponse = 0;

	public PaidStore own(String productId) throws JSONException
	{
		// Order and token numbers come from the list size at the time of adding, so the first
		// purchase gets order-0 and token-0; after a consume removes one, a later own can repeat a
		// number.
		owned.add(new JSONObject().put("productId", productId).put("orderId", "order-" + owned.size())
				.put("purchaseToken", "token-" + owned.size()).put("developerPayload", "payload").toString());
		return this;
	}

	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle)
	{
		groups.add(skusBundle.getStringArrayList("ITEM_ID_LIST").size());
		return super.getSkuDetails(apiVersion, packageName, type, skusBundle);
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload)
	{
		for (String purchase : owned)
		{
			// Matches the quoted id anywhere in the JSON, so "pet_cat" finds its productId; an
			// owned product gets code 7 and no intent.
			if (purchase.contains("\"" + sku + "\""))
			{
				Bundle answer = new Bundle();
				answer.putInt("RESPONSE_CODE", 7);
				return answer;
			}
		}
		return super.getBuyIntent(apiVersion, packageName, sku, type, developerPayload);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken)
	{
		Bundle answer = new Bundle();
		answer.putInt("RESPONSE_CODE", purchasesResponse);
		answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
		ArrayList<String> signatures = new ArrayList<>();
		// Every purchase gets the same signature string.
		for (String purchase : owned)
			signatures.add("signature");
		answer.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return answer;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken)
	{
		// Removes every purchase whose JSON contains the quoted token and returns 0, or 8 when
		// none matched.
		return owned.removeIf(purchase -> purchase.contains("\"" + purchaseToken + "\"")) ? 0 : 8;
	}
}
