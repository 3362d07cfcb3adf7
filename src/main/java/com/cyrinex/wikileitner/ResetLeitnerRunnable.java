/*
 * Calls the screen's resetLeitnerClicked with no view, packaged as a Runnable callback.
 */
package com.cyrinex.wikileitner;

class ResetLeitnerRunnable implements Runnable
{
	private final SettingsActivity activity;
	
	ResetLeitnerRunnable(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.resetLeitnerClicked(null);
	}
}
