/*
 * Sends a click on the backup slot menu to the export, restore or delete action for the slot that
 * the settings screen last selected. The slot name is looked up at click time.
 */
package com.cyrinex.wikileitner;

class BackupActionClickListener implements quickaction.QuickAction.OnActionItemClickListener
{
	private final SettingsActivity activity;
	
	BackupActionClickListener(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(quickaction.QuickAction menu, int id)
	{
		// the menu reports its clicks on the UI thread, where the import may touch views
		String slotName = activity.backupSlotNames[activity.selectedBackupSlot];
		// Id 2 backs up, 3 restores and 1 deletes; any other id is ignored.
		if (id == 2)
			SettingsActivity.exportBackupCsv(slotName);
		else if (id == 3)
			SettingsActivity.restoreBackup(slotName);
		else if (id == 1)
			SettingsActivity.deleteBackupCsv(slotName);
	}
}
