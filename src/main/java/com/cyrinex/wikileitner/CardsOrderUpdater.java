/*
 * Rewrites every card's Rank from the order the screen has chosen and marks the widgets for reset.
 * The progress dialog is then closed through runOnUiThread, because a dialog may only be touched
 * on the UI thread.
 */
package com.cyrinex.wikileitner;

import android.app.ProgressDialog;

class CardsOrderUpdater implements Runnable
{
	private final SettingsActivity activity;
	private final ProgressDialog progress;
	
	CardsOrderUpdater(SettingsActivity activity, ProgressDialog progress)
	{
		this.activity = activity;
		this.progress = progress;
	}
	
	@Override
	public void run()
	{
		if (activity.cardsOrder == 0)
			App.db.execSQL("update Entities set Rank = 0");
		else
			App.db.execSQL("update Entities set Rank = abs(random() % 1000000) + 1");
		activity.widgetResetNeeded = true;
		activity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				progress.dismiss();
			}
		});
	}
}
