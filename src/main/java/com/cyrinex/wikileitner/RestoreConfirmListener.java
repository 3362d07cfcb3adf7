/*
 * On confirmation, imports the CSV file found at the Uri's path. Only the path is used, so the Uri
 * must name a local file, as one built with Uri.fromFile does.
 */
package com.cyrinex.wikileitner;

import android.content.DialogInterface;
import android.net.Uri;

import java.io.File;

class RestoreConfirmListener implements DialogInterface.OnClickListener
{
	private final Uri backupUri;
	
	RestoreConfirmListener(SettingsActivity activity, Uri backupUri)
	{
		this.backupUri = backupUri;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		SettingsActivity.importBackupCsv(new File(backupUri.getPath()));
	}
}
