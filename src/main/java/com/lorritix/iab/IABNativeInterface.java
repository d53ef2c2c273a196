/*
 * Declares, as static native methods, how billing results reach the core: purchase outcomes,
 * restore outcomes, product details, consumption and retry verification. No state is held on the
 * Java side. The native library defining these methods must be loaded before the first call, or
 * the call throws UnsatisfiedLinkError.
 */
package com.lorritix.iab;

/**
 * The core's billing callbacks, implemented in native code. IABHelper calls them on the GL thread.
 */
public class IABNativeInterface
{
	public static native void nativeOnBuyProductSuccessful(String productId, String purchaseData, String dataSignature, String orderId, String developerPayload);

	public static native void nativeOnBuyProductCancelled();

	public static native void nativeOnBuyProductError();

	public static native void nativeOnRestoreSuccessful(String[] productIDs, String[] purchaseData);

	public static native void nativeOnRestoreFailed();

	public static native void nativeOnRestoreNoProductsToRestore();

	/**
	 * Carries both a formatted price string and the raw amount with its currency code.
	 */
	public static native void nativeOnProductInfoReceived(String productId, String title, String formattedPrice, double priceInUnit, String currencyCode);

	public static native void nativeOnUserInitiatedRetrySuccessful();

	public static native void nativeDeliverConsumedPurchases(String[] productIDs);

	public static native void nativeOnConsumePurchasesFailed(boolean allowForDuplicateSuccessAndFailure);

	public static native void nativeVerifyAndConsumeOnRetry(String productId, String purchaseData, String dataSignature, String orderId, String developerPayload, boolean isUserInitiated);

	public static native void nativeAbortTransactions();
}
