/*
 * Closes the waiting dialog, then starts the purchase of the "gold" item through the screen's
 * license checker, which reports back to purchaseFinishedListener. The checker must exist by the
 * time this runs.
 */
package com.cyrinex.wikileitner;

import android.app.ProgressDialog;

class PurchaseRunnable implements Runnable
{
	private final SettingsActivity activity;
	private final ProgressDialog progress;
	
	PurchaseRunnable(SettingsActivity activity, ProgressDialog progress)
	{
		this.activity = activity;
		this.progress = progress;
	}
	
	@Override
	public void run()
	{
		progress.dismiss();
		activity.licenseChecker.launchPurchaseFlow(activity, "gold", 123458, activity.purchaseFinishedListener);
	}
}
