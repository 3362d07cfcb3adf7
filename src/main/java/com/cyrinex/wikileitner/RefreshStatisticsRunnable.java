/*
 * Calls the screen's refreshStatistics, packaged as a Runnable for callers that take one.
 */
package com.cyrinex.wikileitner;

class RefreshStatisticsRunnable implements Runnable
{
	private final SettingsActivity activity;
	
	RefreshStatisticsRunnable(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.refreshStatistics();
	}
}
