/*
 * Runs the waiting step once billing setup succeeds; a null callback is allowed. On failure it
 * clears the screen's licenseChecker and shows a long toast saying the store could not be reached.
 */
package com.cyrinex.wikileitner;

class BillingSetupListener implements util.BillingHelper.OnSetupFinishedListener
{
	private final SettingsActivity activity;
	private final Runnable callback;
	
	BillingSetupListener(SettingsActivity activity, Runnable callback)
	{
		this.activity = activity;
		this.callback = callback;
	}
	
	@Override
	public void onSetupFinished(boolean success)
	{
		if (success)
		{
			if (callback != null)
				callback.run();
		}
		else
		{
			activity.licenseChecker = null;
			com.cyrinex.UiUtils.showMessage(activity, "ارتباط با بازار برقرار نشد", 5);
		}
	}
}
