/*
 * Shows the screen's backup menu anchored to the given view, packaged as a Runnable that can be
 * posted to run later.
 */
package com.cyrinex.wikileitner;

import android.view.View;

class ShowBackupMenuRunnable implements Runnable
{
	private final SettingsActivity activity;
	private final View anchor;
	
	ShowBackupMenuRunnable(SettingsActivity activity, View anchor)
	{
		this.activity = activity;
		this.anchor = anchor;
	}
	
	@Override
	public void run()
	{
		activity.backupMenu.show(anchor);
	}
}
