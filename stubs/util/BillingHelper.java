package util;

import android.app.Activity;
import android.content.Intent;

/**
 * Stand-in for the app store's billing service, which is not rebuilt here. It answers unpaid: setup
 * succeeds, a purchase fails and nothing is owned. Only a test's own call to setPaid makes it answer paid.
 */
public class BillingHelper
{
	public interface OnSetupFinishedListener
	{
		void onSetupFinished(boolean success);
	}
	
	private static boolean paid;
	
	/** For tests only. */
	public static void setPaid(boolean value)
	{
		paid = value;
	}
	
	public BillingHelper(String publicKey)
	{
	}
	
	public void startSetup(OnSetupFinishedListener listener)
	{
		listener.onSetupFinished(true);
	}
	
	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, PurchaseFinishedListener listener)
	{
		listener.onPurchaseFinished(paid, sku);
	}
	
	public boolean ownsItem(String sku)
	{
		return paid;
	}
	
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data)
	{
		return false;
	}
	
	public void dispose()
	{
	}
}
