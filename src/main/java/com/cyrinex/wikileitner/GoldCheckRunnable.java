/*
 * Clears the preferences through SettingsActivity when the license checker reports that the gold
 * item is not owned. licenseChecker must be non-null when this runs.
 */
package com.cyrinex.wikileitner;

class GoldCheckRunnable implements Runnable
{
	private final SettingsActivity activity;
	
	GoldCheckRunnable(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		if (!activity.licenseChecker.ownsItem("gold"))
			SettingsActivity.clearPreferences(activity);
	}
}
