package util;

/**
 * Part of the stand-in for the app store's billing service (see BillingHelper): told how a purchase ended.
 */
public interface PurchaseFinishedListener
{
	void onPurchaseFinished(boolean paid, String sku);
}
