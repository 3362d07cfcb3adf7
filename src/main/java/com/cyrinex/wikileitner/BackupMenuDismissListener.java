/*
 * When the backup menu closes, unchecks the slot button that opened it, if one was recorded, so
 * the slot stops looking pressed.
 */
package com.cyrinex.wikileitner;

import android.widget.PopupWindow;

class BackupMenuDismissListener implements PopupWindow.OnDismissListener
{
	private final SettingsActivity activity;
	
	BackupMenuDismissListener(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onDismiss()
	{
		if (activity.selectedSlotButton != null)
			activity.selectedSlotButton.setChecked(false);
	}
}
