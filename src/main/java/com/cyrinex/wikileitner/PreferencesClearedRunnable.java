/*
 * Calls the screen's loadSettingsViews, packaged as a Runnable for code that takes a callback.
 */
package com.cyrinex.wikileitner;

class PreferencesClearedRunnable implements Runnable
{
	private final SettingsActivity activity;
	
	PreferencesClearedRunnable(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.loadSettingsViews();
	}
}
