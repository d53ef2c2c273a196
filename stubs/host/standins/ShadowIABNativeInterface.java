/*
 * Records each billing callback in Core's call log by name and arguments instead of passing it to
 * the native core. The lone array in nativeDeliverConsumedPurchases is cast to Object so that it
 * is logged as one bracketed list rather than spread into separate arguments.
 */
package standins;

import com.lorritix.iab.IABNativeInterface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The native core's side of billing: each callback is recorded in Core.
 */
@Implements(IABNativeInterface.class)
public class ShadowIABNativeInterface
{
	@Implementation
	public static void nativeOnBuyProductSuccessful(String productId, String purchaseData, String dataSignature, String orderId, String developerPayload)
	{
		Core.record("nativeOnBuyProductSuccessful", productId, purchaseData, dataSignature, orderId, developerPayload);
	}

	@Implementation
	public static void nativeOnBuyProductCancelled()
	{
		Core.record("nativeOnBuyProductCancelled");
	}

	@Implementation
	public static void nativeOnBuyProductError()
	{
		Core.record("nativeOnBuyProductError");
	}

	@Implementation
	public static void nativeOnRestoreSuccessful(String[] productIDs, String[] purchaseData)
	{
		Core.record("nativeOnRestoreSuccessful", productIDs, purchaseData);
	}

	@Implementation
	public static void nativeOnRestoreFailed()
	{
		Core.record("nativeOnRestoreFailed");
	}

	@Implementation
	public static void nativeOnRestoreNoProductsToRestore()
	{
		Core.record("nativeOnRestoreNoProductsToRestore");
	}

	@Implementation
	public static void nativeOnProductInfoReceived(String productId, String title, String formattedPrice, double priceInUnit, String currencyCode)
	{
		Core.record("nativeOnProductInfoReceived", productId, title, formattedPrice, priceInUnit, currencyCode);
	}

	@Implementation
	public static void nativeOnUserInitiatedRetrySuccessful()
	{
		Core.record("nativeOnUserInitiatedRetrySuccessful");
	}

	@Implementation
	public static void nativeDeliverConsumedPurchases(String[] productIDs)
	{
		Core.record("nativeDeliverConsumedPurchases", (Object) productIDs);
	}

	@Implementation
	public static void nativeOnConsumePurchasesFailed(boolean allowForDuplicateSuccessAndFailure)
	{
		Core.record("nativeOnConsumePurchasesFailed", allowForDuplicateSuccessAndFailure);
	}

	@Implementation
	public static void nativeVerifyAndConsumeOnRetry(String productId, String purchaseData, String dataSignature, String orderId, String developerPayload, boolean isUserInitiated)
	{
		Core.record("nativeVerifyAndConsumeOnRetry", productId, purchaseData, dataSignature, orderId, developerPayload, isUserInitiated);
	}

	@Implementation
	public static void nativeAbortTransactions()
	{
		Core.record("nativeAbortTransactions");
	}
}
