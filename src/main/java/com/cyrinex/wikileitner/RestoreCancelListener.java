/*
 * Cancels the dialog whose button was pressed and leaves the data untouched; ResetCancelListener
 * reuses this behaviour.
 */
package com.cyrinex.wikileitner;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnClickListener
{
	RestoreCancelListener(SettingsActivity activity)
	{
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
