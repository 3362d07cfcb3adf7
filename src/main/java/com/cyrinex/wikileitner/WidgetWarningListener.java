package com.cyrinex.wikileitner;

import android.content.DialogInterface;

/**
 * When the widget warning is answered, switches the screen to its help tab through setToggleState.
 */
class WidgetWarningListener implements DialogInterface.OnClickListener
{
	private final SettingsActivity activity;
	
	WidgetWarningListener(SettingsActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.setToggleState(activity.helpImage);
	}
}
