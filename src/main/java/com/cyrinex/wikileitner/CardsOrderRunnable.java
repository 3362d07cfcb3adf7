/*
 * Calls the screen's cardsOrderClicked handler again with no view, packaged as a Runnable that can
 * be passed as a callback.
 */
package com.cyrinex.wikileitner;

class CardsOrderRunnable implements Runnable
{
	private final SettingsActivity activity;
	
	CardsOrderRunnable(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void run()
	{
		activity.cardsOrderClicked(null);
	}
}
