/*
 * On confirmation, clears every card's level and entry date while keeping the cards and their
 * Rank. It also drops today's new-word counters, marks the widgets for reset and redraws the
 * statistics.
 */
package com.cyrinex.wikileitner;

import android.content.DialogInterface;

class ResetConfirmListener implements DialogInterface.OnClickListener
{
	private final SettingsActivity activity;
	
	ResetConfirmListener(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		App.db.execSQL("update Entities set LevelEntranceDate = null, CurrentLevel = null");
		// commit writes synchronously, so the counters are gone before the statistics are
		// recomputed below.
		App.prefs.edit().remove("todayNewWordsCount").remove("lastNewWordLearningDate").commit();
		activity.widgetResetNeeded = true;
		activity.refreshStatistics();
	}
}
