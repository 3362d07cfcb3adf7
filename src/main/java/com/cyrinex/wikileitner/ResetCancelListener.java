/*
 * Declines a reset using the restore dialog's cancel behaviour, which it inherits unchanged.
 */
package com.cyrinex.wikileitner;

class ResetCancelListener extends RestoreCancelListener
{
	ResetCancelListener(SettingsActivity activity)
	{
		super(activity);
	}
}
