/*
 * Handles the end of a purchase flow. A paid result unlocks the gold version and shows a long
 * thank-you toast; an unpaid one shows a long toast saying the purchase did not go through.
 */
package com.cyrinex.wikileitner;

class PurchaseFinishedHandler implements util.PurchaseFinishedListener
{
	private final SettingsActivity activity;
	
	PurchaseFinishedHandler(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPurchaseFinished(boolean paid, String sku)
	{
		if (paid)
		{
			SettingsActivity.unlockGoldVersion(activity);
			com.cyrinex.UiUtils.showMessage(activity, "از خرید شما سپاسگزاریم؛ نسخه طلایی فعال شد", 5);
		}
		else
			com.cyrinex.UiUtils.showMessage(activity, "خرید انجام نشد", 5);
	}
}
